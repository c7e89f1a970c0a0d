package unnamed;

import android.content.DialogInterface;

import com.obtatec.SoundEnhancer.MainActivity;

/**
 * Item click of the theme chooser: stores the chosen theme code. MainActivity hears the change,
 * applies the theme and recreates itself.
 */
public final class ThemeChoiceListener implements DialogInterface.OnClickListener {
    public final int[] themeIds;

    public ThemeChoiceListener(int[] themeIds) {
        this.themeIds = themeIds;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.appPrefs.prefs.edit().putInt("dark_theme", themeIds[which]).apply();
    }
}
