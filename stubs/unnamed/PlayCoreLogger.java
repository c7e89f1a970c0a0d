// Stand-in for the Play Core library's logger: writes to android.util.Log under "PlayCore".
package unnamed;

import android.util.Log;

import java.util.Locale;

public final class PlayCoreLogger {
    public final String tag;

    public PlayCoreLogger(String tag) {
        this.tag = tag;
    }

    public static String format(String tag, String message, Object... args) {
        return tag + " : " + String.format(Locale.US, message, args);
    }

    public void log(String message, Object... args) {
        Log.i("PlayCore", format(tag, message, args));
    }
}
