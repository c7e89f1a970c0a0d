// Stand-in for the Mobile Ads SDK's AdRequest and its Builder: a plain request with no targeting.
package unnamed;

public final class AdRequestCallback {
    public AdRequestCallback(AdRequestBuilder builder) {
    }

    public static final class AdRequestBuilder {
    }
}
