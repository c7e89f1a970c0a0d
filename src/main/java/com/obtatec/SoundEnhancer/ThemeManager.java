/*
 * Turns an integer theme code kept in the app's shared preferences into a theme resource id, and
 * applyTheme sets that theme on the given activity.
 */
package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ThemeManager extends MainActivity {

    /**
     * Reads "dark_theme" from the file named packageName + "_preferences", the name the platform
     * uses for default shared preferences, and uses 8484 when the key is missing.
     */
    public static int getThemeResId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", MODE_PRIVATE);

        int themeCode = prefs.getInt("dark_theme", 8484);
        int chosenThemeResId;


        // Six codes are recognised, and any other value gets the same id as 1776.
        if (themeCode == 1776) {
            chosenThemeResId = 2131820565;
        } else if (themeCode == 1822) {
            chosenThemeResId = 2131820558;
        } else if (themeCode == 4951) {
            chosenThemeResId = 2131820563;
        } else if (themeCode == 6969) {
            chosenThemeResId = 2131820562;
        } else if (themeCode == 8484) {
            chosenThemeResId = 2131820561;
        } else if (themeCode == 9696) {
            chosenThemeResId = 2131820564;
        } else {
            chosenThemeResId = 2131820565;
        }
        return chosenThemeResId;
    }

    /**
     * themeCode is only logged; the theme comes from stored preferences.
     */
    public static void applyTheme(int themeCode, MainActivity mainActivity) {
        Log.d("JordanTheme", "SetTheme: " + themeCode);
        int chosenThemeResId = getThemeResId(mainActivity);

        // Activity.setTheme affects only views created afterwards, so this has to run before the
        // activity inflates its layout.
        mainActivity.setTheme(chosenThemeResId);
    }

}
