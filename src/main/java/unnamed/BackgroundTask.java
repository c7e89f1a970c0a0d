/*
 * Runnable whose action depends on kind, with the stored object cast to the type that kind needs.
 * Kind 0 loads an ad again. The other kinds were library code merged in here (a MaterialButton
 * helper, a profile-installer task) and are left out of the build.
 */
package unnamed;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object badgeView;

    public BackgroundTask(Object obj, int i) {
        this.kind = i;
        this.badgeView = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object t = this.badgeView;
        switch (i) {
            case 0:
                BannerAdHandle bannerAdHandle = ((AdManager) t).bannerAd;
                // With no ad view yet, nothing is loaded.
                if (bannerAdHandle != null) {
                    AdRequestCallback.AdRequestBuilder adRequestBuilder = new AdRequestCallback.AdRequestBuilder();
                    bannerAdHandle.loadAd(new AdRequestCallback(adRequestBuilder));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
