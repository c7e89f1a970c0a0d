// Stand-in for the Mobile Ads SDK's AdFormat.
package unnamed;

public enum AdType {
    INTERSTITIAL, REWARDED, APP_OPEN_AD
}
