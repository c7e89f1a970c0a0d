// Stand-in for the Mobile Ads SDK's app-open ad preloader: nothing is preloaded here.
package unnamed;

import android.content.Context;

public final class AppOpenPreloader {
    public final AdType adType;

    public AppOpenPreloader(Context context, AdType adType) {
        this.adType = adType;
    }
}
