package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One holder of the app's default SharedPreferences, the file the settings screen writes and
 * MainActivity listens to. Callers read it as prefs or as preferences: both are the same object.
 */
public final class PrefsHolder {
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;

    private PrefsHolder(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.preferences = this.prefs;
    }

    /**
     * A light wrapper: the framework already caches the SharedPreferences object per file.
     */
    public static PrefsHolder getInstance(Context context) {
        return new PrefsHolder(context);
    }

    /**
     * True once the pro purchase has been stored.
     */
    public final boolean isAdFree() {
        return this.prefs.getBoolean("AdFreeVersion", false);
    }
}
