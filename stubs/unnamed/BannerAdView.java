// Stand-in for the Mobile Ads SDK's AdView: the banner view of BannerAdHandle.
package unnamed;

import android.content.Context;

public final class BannerAdView extends BannerAdHandle {
    public BannerAdView(Context context) {
        super(context);
    }
}
