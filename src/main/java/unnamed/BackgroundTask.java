/*
 * Runnable whose action depends on kind, with the stored object cast to the type that kind needs.
 * Kind 0 loads the banner ad of an AdManager again.
 */
package unnamed;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;

    public BackgroundTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BannerAdHandle bannerAdHandle = ((AdManager) this.target).bannerAd;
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
