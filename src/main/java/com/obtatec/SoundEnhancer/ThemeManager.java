package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ThemeManager extends MainActivity {

    /**
     * Maps the stored dark_theme code to a theme resource. A missing key uses 8484, and an unknown
     * code gets the same theme as 1776.
     */
    public static int getThemeResId(Context mainActivity) {
        SharedPreferences prefs = mainActivity.getSharedPreferences(mainActivity.getPackageName() + "_preferences", MODE_PRIVATE);

        int themeColor = prefs.getInt("dark_theme", 8484);
        int chosenThemeResId;


        if (themeColor == 1776) {
            chosenThemeResId = 2131820565;
        } else if (themeColor == 1822) {
            chosenThemeResId = 2131820558;
        } else if (themeColor == 4951) {
            chosenThemeResId = 2131820563;
        } else if (themeColor == 6969) {
            chosenThemeResId = 2131820562;
        } else if (themeColor == 8484) {
            chosenThemeResId = 2131820561;
        } else if (themeColor == 9696) {
            chosenThemeResId = 2131820564;
        } else {
            chosenThemeResId = 2131820565;
        }
        return chosenThemeResId;
    }

    /**
     * themeColor is only logged; the theme comes from stored preferences.
     */
    public static void applyTheme(int themeColor, MainActivity mainActivity) {
        Log.d("JordanTheme", "SetTheme: " + themeColor);
        int chosenThemeResId = getThemeResId(mainActivity);

        mainActivity.setTheme(chosenThemeResId);
    }

}
