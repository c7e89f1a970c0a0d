// Stand-in for the Mobile Ads SDK's logger: writes to android.util.Log.
package unnamed;

import android.util.Log;

public final class AdsLog {
    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }
}
