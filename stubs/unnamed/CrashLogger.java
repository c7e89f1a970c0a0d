// Stand-in for Firebase Crashlytics: a recorded error is written to android.util.Log and kept
// nowhere else.
package unnamed;

import android.util.Log;

public final class CrashLogger {
    private static final CrashLogger INSTANCE = new CrashLogger();

    public static CrashLogger getInstance() {
        return INSTANCE;
    }

    public void record(Throwable error) {
        Log.e("CrashLogger", "Recorded error", error);
    }

    public void log(Throwable error) {
        record(error);
    }

    public void recordException(Throwable error) {
        record(error);
    }
}
