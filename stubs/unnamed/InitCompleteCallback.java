// Stand-in for the Mobile Ads SDK's initialisation callback handed to the ads service.
package unnamed;

public final class InitCompleteCallback {
    public final MobileAdsSettingManager manager;

    public InitCompleteCallback(MobileAdsSettingManager manager) {
        this.manager = manager;
    }
}
