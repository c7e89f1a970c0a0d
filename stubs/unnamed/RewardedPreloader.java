// Stand-in for the Mobile Ads SDK's rewarded ad preloader: nothing is preloaded here.
package unnamed;

import android.content.Context;

public final class RewardedPreloader {
    public final AdType adType;

    public RewardedPreloader(Context context, AdType adType) {
        this.adType = adType;
    }
}
