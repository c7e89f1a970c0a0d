// Stand-in for the Mobile Ads SDK's interstitial ad preloader: nothing is preloaded here.
package unnamed;

import android.content.Context;

public final class InterstitialPreloader {
    public final AdType adType;

    public InterstitialPreloader(Context context, AdType adType) {
        this.adType = adType;
    }
}
