/*
 * Drives the main screen's dialogs and views with effects that hold control of their session, so
 * no force-run dialog gets in the way. Installed fake apps with an audio-effect panel test the
 * other-equalizer warning. Preference writes made while the screen runs trigger the reboot,
 * overlay and zoom dialogs. Other tests cover the Huawei dialog, the tab swap, and the visualizer
 * fed through a shadow source. The dialog helpers dialogSaying, press and started come from
 * StartupChecksTest.
 */
package com.obtatec.SoundEnhancer;

import static com.obtatec.SoundEnhancer.StartupChecksTest.dialogSaying;
import static com.obtatec.SoundEnhancer.StartupChecksTest.press;
import static com.obtatec.SoundEnhancer.StartupChecksTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.Arrays;

/**
 * The other-equalizer warning, the device dialogs, the tabs, the
 * visualizer and the zoom, on a screen whose effects hold control (no force-run dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ControlledAudioEffect.class, AppTestSupport.ControlledEqualizer.class,
        AppTestSupport.ControlledDynamicsProcessing.class,
        AppTestSupport.ControlledLoudnessEnhancer.class, DialogsTest.CapturingVisualizer.class})
public class DialogsTest {

    /** A device's capture sizes; Robolectric's own Visualizer reports none. */
    @Implements(Visualizer.class)
    public static class CapturingVisualizer extends ShadowVisualizer {
        /**
         * The visualizer is set up from this range; with Robolectric's empty answer the bars under
         * test would have nothing to capture.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
    }

    /** Installs an app that offers an audio-effect panel. */
    private static void installPanelApp(String packageName) {
        // Each app needs a package, an icon and an activity answering the control-panel action,
        // because the warning dialog lists apps found through that intent and shows their icons.
        ShadowPackageManager packageManager = shadowOf(AppTestSupport.context().getPackageManager());
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        packageManager.installPackage(app);
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        // The panel activity's class name is made up; only its package and its intent filter
        // matter to the app's query.
        ComponentName panel = new ComponentName(packageName, packageName + ".Panel");
        packageManager.addActivityIfNotPresent(panel);
        packageManager.addIntentFilterForActivity(panel,
                new IntentFilter(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL));
    }

    private static AlertDialog warningAppsDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The warning dialog is identified by its don't-show-again checkbox, so any other dialog,
        // or one already dismissed, gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.checkboxShoWA) != null ? dialog : null;
    }

    @Test
    public void otherEqualizerAppIsShownOpenedAndDontShowAgainKeepsItAway() {
        installPanelApp("com.other.equalizer");
        // MusicFX is one of the app's excluded system panels, so only com.other.equalizer is
        // listed: the second row and the "more" line stay hidden.
        installPanelApp("com.android.musicfx");
        ActivityController<MainActivity> controller = AppTestSupport.startMain();
        MainActivity main = controller.get();
        AlertDialog dialog = warningAppsDialog();
        assertEquals("com.other.equalizer", ((TextView) dialog.findViewById(R.id.NameWarningApp1)).getText().toString());
        assertTrue(((ImageView) dialog.findViewById(R.id.IconWarningApp1)).getDrawable() instanceof ColorDrawable);
        assertEquals(View.GONE, dialog.findViewById(R.id.ViewWarningApp2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.TxtMoreWaringApps).getVisibility());

        // Tapping the row must start the control-panel intent aimed at that package.
        dialog.findViewById(R.id.ViewWarningApp1).performClick();
        assertEquals("com.other.equalizer",
                started(main, AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL).getPackage());

        ((CheckBox) dialog.findViewById(R.id.checkboxShoWA)).setChecked(true);
        // The checkbox is checked before the positive press, because the choice is stored when the
        // button is pressed.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppTestSupport.prefs().getBoolean("DontShowAgainWarningApps", false));
        // Pausing and resuming gives the start-up check another chance to run; the stored flag
        // must keep the dialog from coming back.
        controller.pause().resume();
        assertNull(warningAppsDialog());
    }

    @Test
    public void systemPanelsAreExcludedAndMoreThanTwoAppsAreCounted() {
        // Three ordinary equalizers plus eight excluded system panels, so the app sees three apps.
        for (String app : new String[]{"com.a.eq", "com.b.eq", "com.c.eq", "com.android.musicfx",
                "com.sec.android.app.soundalive", "com.android.settings", "com.miui.audioeffect",
                "com.dolby.daxappui", "com.motorola.audiofx", "com.dolby.dax2appUI",
                "com.sonyericsson.soundenhancement"}) {
            installPanelApp(app);
        }
        MainActivity main = AppTestSupport.startMain().get();
        AlertDialog dialog = warningAppsDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ViewWarningApp2).getVisibility());
        String shown = ((TextView) dialog.findViewById(R.id.NameWarningApp1)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.NameWarningApp2)).getText();
        // The two rows may hold any two of the three apps in any order, so the test matches a
        // pattern instead of exact names.
        assertTrue(shown, shown.matches("com\\.[abc]\\.eq com\\.[abc]\\.eq"));
        // The "more" line shows the total of detected apps, 3, even though only two rows are
        // shown.
        assertEquals(main.getString(R.string.MoreDetectedApps) + ": 3",
                ((TextView) dialog.findViewById(R.id.TxtMoreWaringApps)).getText().toString());
    }

    @Test
    public void huaweiDialogExitStoresNothing() {
        // The manufacturer is set before the screen starts, because the device dialog is chosen
        // during start-up.
        ShadowBuild.setManufacturer("HUAWEI");
        MainActivity main = AppTestSupport.startMain().get();
        AlertDialog dialog = dialogSaying(main.getString(R.string.Huawei_message));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Neither protected-app flag may be written when the user leaves the dialog with its
        // negative button.
        assertFalse(AppTestSupport.prefs().contains("protected"));
        assertFalse(AppTestSupport.prefs().contains("protected_kb"));
    }

    @Test
    public void leavingAudioSessionModeAsksForRebootAndClosesTheApp() {
        MainActivity main = AppTestSupport.startMain().get();
        String message = main.getString(R.string.Device_reboot_required_message);
        // Turning the audio-session mode off while the screen runs raises the reboot dialog;
        // declining it closes the dialog and keeps the app open.
        AppTestSupport.prefs().edit().putBoolean("AudioSessionIdMode", false).commit();
        press(dialogSaying(message), DialogInterface.BUTTON_NEGATIVE);
        assertNull(dialogSaying(message));
        assertFalse(main.isFinishing());

        // SharedPreferences tells listeners only about a changed value, so the mode is first set
        // to true, which makes the second write of false a change that raises the dialog again.
        AppTestSupport.prefs().edit().putBoolean("AudioSessionIdMode", true).commit();
        AppTestSupport.prefs().edit().putBoolean("AudioSessionIdMode", false).commit();
        press(dialogSaying(message), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void startAtBootWithoutOverlayPermissionAsksAndSwitchesBackOff() {
        MainActivity main = AppTestSupport.startMain().get();
        AppTestSupport.prefs().edit().putBoolean("auto_start_boot", true).commit();
        // Turning on start at boot without the overlay permission asks first; the positive button
        // sends the user to the overlay settings.
        press(dialogSaying(main.getString(R.string.Allow_Overlays_Message)), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request;
        // Other activities may have been started for a result during start-up, so requests are
        // skipped until the one with the app's request code 232.
        do {
            request = shadowOf(main).getNextStartedActivityForResult();
        } while (request.requestCode != 232);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.intent.getAction());

        // A cancelled return from the settings screen must switch start at boot back off and warn
        // that it was not activated.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(AppTestSupport.prefs().getBoolean("auto_start_boot", true));
        assertEquals(main.getString(R.string.Autostart_not_activated_warning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsSwapKnobAndEqualizerPanels() {
        MainActivity main = AppTestSupport.startMain().get();
        // Tab 1 shows the equalizer panel and hides both the knob and the visualizer; tab 0 brings
        // the knob back.
        main.eqTabLayout.getTabAt(1).select();
        assertEquals(View.VISIBLE, main.eqLinearLayout.getVisibility());
        assertEquals(View.GONE, main.knobView.getVisibility());
        assertEquals(View.GONE, main.visualizerView.getVisibility());
        main.eqTabLayout.getTabAt(0).select();
        assertEquals(View.VISIBLE, main.knobView.getVisibility());
        assertEquals(View.GONE, main.eqLinearLayout.getVisibility());
    }

    @Test
    public void visualizerBarsRiseWithCapturedSound() {
        // Both the record permission and the enable flag are set before start-up, so the screen
        // creates its visualizer at once and shows the view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppTestSupport.prefs().edit().putBoolean("visualizerEnable", true).commit();
        MainActivity main = AppTestSupport.startMain().get();
        assertEquals(View.VISIBLE, main.visualizerView.getVisibility());
        ShadowVisualizer visualizer = shadowOf(main.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getSamplingRate() {
                // Visualizer reports its sampling rate in milliHertz, so this value is 44.1 kHz.
                return 44100000;
            }

            @Override
            public int getFft(byte[] fft) {
                // Every FFT byte is 40, so each bar receives sound whatever frequency range it
                // covers.
                Arrays.fill(fft, (byte) 40);
                return Visualizer.SUCCESS;
            }
        });
        // The capture is delivered synchronously, so the peaks can be checked straight after.
        visualizer.triggerDataCapture();
        for (int bar = 0; bar < main.visualizerView.barCount; bar++) {
            assertTrue("bar " + bar, main.visualizerView.peaks[bar] > 0);
        }
        // Without new sound the bars fall, frame by frame.
        float peak = main.visualizerView.peaks[0];
        // Drawing with no capture in between makes the bars decay; after two frames the first peak
        // is lower than its captured value.
        main.visualizerView.onDraw(new Canvas());
        main.visualizerView.onDraw(new Canvas());
        assertTrue(main.visualizerView.peaks[0] < peak);
    }

    @Test
    public void visualizerWithoutRecordPermissionAsksForIt() {
        MainActivity main = AppTestSupport.startMain().get();
        // The flag is turned on after start-up without the permission, so the screen requests
        // RECORD_AUDIO with request code 124 and keeps the view hidden.
        AppTestSupport.prefs().edit().putBoolean("visualizerEnable", true).commit();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(124, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(View.GONE, main.visualizerView.getVisibility());
    }

    @Test
    public void zoomTriggerOpensDialogWhoseOkResizesTheBarsAndStoresTheZoom() {
        MainActivity main = AppTestSupport.startMain().get();
        int baseHeight = main.baseBarHeight;
        // A plain zoom value such as 1.2 is only stored and opens no dialog.
        AppTestSupport.prefs().edit().putFloat("zoom_eq_val", 1.2F).commit();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Writing -1 acts as the trigger: the app opens the zoom dialog and resets the stored
        // value to 0.
        AppTestSupport.prefs().edit().putFloat("zoom_eq_val", -1F).commit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0F, AppTestSupport.prefs().getFloat("zoom_eq_val", -1F), 0F);
        ((SeekBar) dialog.findViewById(R.id.Zoom_Eq_SeekBar)).setProgress(100);
        // With the seek bar at 100 the label shows 150%, and the bars resize right away, before
        // OK: the base height times 1.5, cast down to int.
        assertEquals("150%", ((TextView) dialog.findViewById(R.id.textViewZoomEq)).getText().toString());
        assertEquals((int) (baseHeight * 1.5), MainActivity.bandSeekBars[0].getLayoutParams().height);
        // OK stores the chosen zoom, 1.5, in place of the 0 the trigger left.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1.5F, AppTestSupport.prefs().getFloat("zoom_eq_val", 0F), 0F);
    }

    @Test
    public void storedZoomIsAppliedAtStartInPortrait() {
        // The zoom is stored before start-up, so the screen must apply it while laying out the
        // bars.
        AppTestSupport.prefs().edit().putFloat("zoom_eq_val", 1.5F).commit();
        MainActivity main = AppTestSupport.startMain().get();
        // A positive base height keeps the next assertions from passing on 0 times 1.5.
        assertTrue(main.baseBarHeight > 0);
        assertEquals((int) (main.baseBarHeight * 1.5), MainActivity.bandSeekBars[0].getLayoutParams().height);
        // Bars 0 and 9 are the first and the last of the ten bands, so both ends of the range are
        // resized.
        assertEquals((int) (main.baseBarHeight * 1.5), MainActivity.bandSeekBars[9].getLayoutParams().height);
    }
}
