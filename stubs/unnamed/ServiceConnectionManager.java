// Stand-in for the Play Core library's connection to the Play Store service (never made here).
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ServiceConnectionManager {
    public Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
