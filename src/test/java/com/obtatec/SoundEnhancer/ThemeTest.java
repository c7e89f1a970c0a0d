/*
 * Opens MainActivity, picks a theme through the theme menu's dialog and checks the stored code,
 * the activity's style and the layout's background; a second test writes each theme code to
 * preferences and reads the style back from ThemeManager.getThemeResId. The Config swaps in
 * AppTestSupport's Controlled audio-effect shadows for the whole class. setUp resets
 * AppTestSupport's process state before every test, so each one starts from the same state.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The theme chooser and ThemeManager's code-to-style map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ControlledAudioEffect.class, AppTestSupport.ControlledEqualizer.class,
        AppTestSupport.ControlledDynamicsProcessing.class,
        AppTestSupport.ControlledLoudnessEnhancer.class})
public class ThemeTest {

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
    }

    @Test
    public void choosingSpinupBlackStoresItAndRecreatesInThatTheme() {
        ActivityController<MainActivity> controller = AppTestSupport.startMain();
        // Idles the main looper so that work posted during start-up has run before the menu item
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(controller.get()).clickMenuItem(R.id.action_theme);
        // The theme chooser is taken as the latest dialog shown; item 1 must be Spinup Black for
        // the click below to choose it.
        ListView items = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals("Spinup Black", items.getAdapter().getItem(1));
        shadowOf(items).performItemClick(1);
        // Idling lets the work posted by the item click run before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Spinup Black is stored as code 6969 under dark_theme, the code that the map test below
        // expects to give AppTheme_SpinupBlack.
        assertEquals(6969, AppTestSupport.prefs().getInt("dark_theme", 0));
        MainActivity main = controller.get();
        // getThemeResId is reached on the activity by reflection; the background check that
        // follows confirms that the layout shows the Spinup Black drawable.
        assertEquals(R.style.AppTheme_SpinupBlack, (int) ReflectionHelpers.callInstanceMethod(main, "getThemeResId"));
        assertEquals(R.drawable.background_spinup_black,
                shadowOf(main.findViewById(R.id.MainLayout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachCodeMapsToItsStyleAndUnknownToUsaFlag() {
        // Each pair is a stored code and the style it should give; 1234 is not one of the known
        // codes and must fall back to UsaFlag.
        int[][] codeToStyle = {
                {1776, R.style.AppTheme_UsaFlag}, {1822, R.style.AppTheme_Brazil}, {4951, R.style.AppTheme_UK},
                {6969, R.style.AppTheme_SpinupBlack}, {8484, R.style.AppTheme_Spinup},
                {9696, R.style.AppTheme_SpinupWhite}, {1234, R.style.AppTheme_UsaFlag}};
        for (int[] pair : codeToStyle) {
            AppTestSupport.prefs().edit().putInt("dark_theme", pair[0]).commit();
            assertEquals("code " + pair[0], pair[1], ThemeManager.getThemeResId(AppTestSupport.context()));
        }
        // With no dark_theme value at all the result is Spinup, not UsaFlag, so a missing key and
        // an unknown code give different styles.
        AppTestSupport.prefs().edit().remove("dark_theme").commit();
        assertEquals(R.style.AppTheme_Spinup, ThemeManager.getThemeResId(AppTestSupport.context()));
    }
}
