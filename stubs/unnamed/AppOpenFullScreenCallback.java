// Stand-in for the Mobile Ads SDK's FullScreenContentCallback of the app-open ad: marks the ad as
// showing, and once it is dismissed drops it, notes the time and loads the next one.
package unnamed;

public final class AppOpenFullScreenCallback {
    public final AppOpenAdManager manager;

    public AppOpenFullScreenCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    public void onAdShowedFullScreenContent() {
        manager.isShowingAd = true;
    }

    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        manager.lastShownTime = System.currentTimeMillis();
        manager.loadAd();
    }
}
