/*
 * Opens the settings screen the way a user does, through the main screen's menu, and checks its
 * entries and what each one does. open() starts settings from the intent the menu click produced,
 * so entries that change preferences can be checked on the still-running main screen. Tests cover
 * the theme and up button, pro-only entries in free and pro builds, and the privacy category under
 * both consent answers. They also cover cache deletion, app reset, the players list, the
 * control-bar and session switches, the zoom entry and the buffer-size bar.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.preference.Preference;

import com.obtatec.soundenhancer.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ConsentInfo;
import unnamed.SampleBufferSizes;

/** The settings screen, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ControlledAudioEffect.class, AppTestSupport.ControlledEqualizer.class,
        AppTestSupport.ControlledDynamicsProcessing.class,
        AppTestSupport.ControlledLoudnessEnhancer.class})
public class SettingsTest {

    // Entries that only the pro build enables; the free build must show them disabled with a pro
    // summary.
    private static final String[] PRO_KEYS = {"gain_plugin", "auto_start_boot", "virtualizer_plugin", "db_labels_always_present"};

    // Set by open(): the main screen, the settings activity it started, and the fragment inside
    // that activity.
    private MainActivity main;
    private SettingsActivity settings;
    private SettingsFragment fragment;

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
    }

    private void open(ActivityController<MainActivity> controller) {
        // Finishes the main screen's start-up work before the menu click.
        shadowOf(Looper.getMainLooper()).idle();
        main = controller.get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Built from the intent the menu click started, so settings receives what the main screen
        // sent.
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the fragment attach and fill its preferences before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    private void click(String key) {
        // Clicks the preference as the list would, then runs posted work so its effect is in place
        // for the assertions.
        fragment.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensInTheStoredThemeWithEveryEntryAndUp() {
        open(AppTestSupport.startMain());
        // getThemeResId is called by reflection because it is not public; after a reset the
        // expected theme is AppTheme_UsaFlag.
        assertEquals(R.style.AppTheme_UsaFlag, (int) ReflectionHelpers.callInstanceMethod(settings, "getThemeResId"));
        // The up arrow must show in the action bar.
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        for (String key : new String[]{"controlBar", "visualizerEnable", "zoom_eq", "sample_buffer_size", "AudioSessionIdMode",
                "ASIMautoSkip", "ASIMdebug", "gain_plugin", "auto_start_boot", "virtualizer_plugin", "db_labels_always_present",
                "supported_players_info", "delete_cache", "reset_app", "privacy_category", "manage_consent"}) {
            assertNotNull(key, fragment.findPreference(key));
        }
    }

    @Test
    public void freeVersionDisablesTheProEntriesWithTheirSummary() {
        open(AppTestSupport.startMain());
        for (String key : PRO_KEYS) {
            Preference entry = fragment.findPreference(key);
            assertFalse(key, entry.isEnabled());
            // The summary must start with the pro prefix; the rest of the text differs per entry.
            assertTrue(key, entry.getSummary().toString().startsWith("Pro version only - "));
        }
    }

    /** Test side: the consent stand-in answering that privacy options are required. */
    @Implements(ConsentInfo.class)
    public static class RequiredConsent {
        @Implementation
        protected ConsentInfo.PrivacyRequirement getPrivacyOptionsRequirementStatus() {
            return ConsentInfo.PrivacyRequirement.REQUIRED;
        }
    }

    @Test
    public void proVersionEnablesTheProEntries() {
        open(BillingTestSupport.startPro());
        for (String key : PRO_KEYS) {
            assertTrue(key, fragment.findPreference(key).isEnabled());
        }
    }

    @Test
    public void privacyCategoryHiddenWhenOptionsAreNotRequired() {
        open(AppTestSupport.startMain());
        assertFalse(fragment.findPreference("privacy_category").isVisible());
    }

    // The shadow takes effect only because the unnamed package is listed as instrumented, since
    // Robolectric shadows classes only in instrumented packages.
    @Test
    @Config(shadows = RequiredConsent.class, instrumentedPackages = "unnamed")
    public void privacyCategoryShownWhenOptionsAreRequired() {
        open(AppTestSupport.startMain());
        assertTrue(fragment.findPreference("privacy_category").isVisible());
    }

    @Test
    public void deleteCacheEmptiesTheCacheDir() throws Exception {
        open(AppTestSupport.startMain());
        // A subdirectory holding a file plus a loose file, so the check covers nested content too.
        File dir = new File(settings.getCacheDir(), "art");
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "cover.png").createNewFile());
        assertTrue(new File(settings.getCacheDir(), "a.tmp").createNewFile());
        click("delete_cache");
        // Zero entries means the art folder itself was removed, not just emptied.
        assertEquals(0, settings.getCacheDir().list().length);
    }

    @Test
    public void resetAsksThenClearsTheAppData() {
        open(AppTestSupport.startMain());
        click("reset_app");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ActivityManager manager = (ActivityManager) settings.getSystemService(Context.ACTIVITY_SERVICE);
        // Opening the dialog clears nothing; only the positive button does.
        assertFalse(shadowOf(manager).isApplicationUserDataCleared());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).isApplicationUserDataCleared());
    }

    @Test
    public void supportedPlayersShowsTheList() {
        open(AppTestSupport.startMain());
        click("supported_players_info");
        // The dialog message must name Spotify among the supported players.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Spotify"));
    }

    @Test
    public void controlBarAndAudioSessionSwitchesReachTheMainScreen() {
        open(AppTestSupport.startMain());
        View playerBar = main.findViewById(R.id.PlayerBar);
        // Off by default, so the bar starts hidden.
        assertEquals(View.GONE, playerBar.getVisibility());
        click("controlBar");
        // The click changes the preference, and the already running main screen shows the bar at
        // once.
        assertEquals(View.VISIBLE, playerBar.getVisibility());

        click("AudioSessionIdMode");
        assertTrue(AppTestSupport.prefs().getBoolean("AudioSessionIdMode", false));
        // Turning on session mode must register the static receiver for session broadcasts.
        assertNotNull(MainActivity.audioSessionsReceiver);
    }

    @Test
    public void zoomEntryOpensTheMainScreensZoomDialog() {
        open(AppTestSupport.startMain());
        click("zoom_eq");
        // Settings closes itself and leaves the zoom dialog to the main screen.
        assertTrue(settings.isFinishing());
        // A default of -1 tells an absent key apart from a stored 0.
        assertEquals(0f, AppTestSupport.prefs().getFloat("zoom_eq_val", -1f), 0f);
        assertNotNull(ShadowAlertDialog.getLatestDialog().findViewById(R.id.Zoom_Eq_SeekBar));
    }

    @Test
    public void bufferBarStoresTheIndexAndRebuildsWithThatSize() {
        open(AppTestSupport.startMain());
        SeekBar bar = settings.findViewById(R.id.seekbar);
        // Position 3 of the bar: the label reads 8192, the preference stores the index 3, and the
        // rebuilt buffer uses the fourth of the 5 sizes.
        bar.setProgress(3);
        assertEquals("8192", ((TextView) settings.findViewById(R.id.seekbar_value)).getText().toString());
        assertEquals(3, AppTestSupport.prefs().getInt("sample_buffer_size", 1));
        assertEquals(SampleBufferSizes.values(5)[3], MainActivity.bufferSize);
    }

    @Test
    public void bufferLabels() {
        // One label per bar position, from 0 to 5, in order.
        String[] labels = {"Min", "2048", "4096", "8192", "16384", "WTF"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], SeekbarSamplePreference.labelFor(i));
        }
    }
}
