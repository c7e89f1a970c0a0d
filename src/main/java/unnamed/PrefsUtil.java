/*
 * Writes one boolean to the given preferences and saves it asynchronously with apply.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PrefsUtil {

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
