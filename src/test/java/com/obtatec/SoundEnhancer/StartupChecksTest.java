package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The effect check at start, its force-run dialog and its
 * report; the pro version's battery and notification checks. Robolectric's effects never hold
 * control, so the screen's own check fails with "Co" as on a device where another equalizer holds
 * the output. The force-run relaunch's System.exit(0) is posted 500 ms after Exit: no test lets
 * the looper's clock reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest {

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
    }

    /** The first activity started by activity with this action (others are skipped). */
    static Intent started(Activity activity, String action) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    /**
     * The latest shown dialog with this message. The start may show others, such as the audio
     * error, and the first run's recreate() leaves the first instance's dialogs behind.
     */
    static AlertDialog dialogSaying(String message) {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    /** Presses a dialog button; the dialog delivers the click through the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog forceRunDialog(MainActivity main) {
        return dialogSaying(main.getString(R.string.ErrorOnResCloseApp));
    }

    static void ignoreBatteryOptimisation() {
        Context context = AppTestSupport.context();
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
    }

    @Test
    public void failedCheckShowsForceRunDialogAndForceRunRelaunchSkipsIt() {
        MainActivity main = AppTestSupport.startMain().get();
        AlertDialog dialog = forceRunDialog(main);
        assertTrue(main.errorReport, main.errorReport.contains("Co"));
        assertTrue(main.appDisabled);

        CheckBox forceRun = dialog.findViewById(R.id.checkbox);
        assertEquals(main.getString(R.string.ForceRun), forceRun.getText().toString());
        forceRun.performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppTestSupport.prefs().getBoolean("ForceRunFlag", false));
        assertTrue(main.isFinishing());

        // The alarm's relaunch starts a new process: the checks are skipped and the screen runs
        // (no new force-run dialog; the one left is the recreated first instance's).
        AlertDialog leftOver = forceRunDialog(main);
        AppTestSupport.resetProcessState();
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(leftOver, forceRunDialog(relaunched));
        assertFalse(relaunched.appDisabled);
        assertTrue(relaunched.knob.isEnabled());
        assertTrue(relaunched.volumeKnob.isEnabled());
        assertEquals(26, relaunched.presetSpinner.getAdapter().getCount());
    }

    @Test
    public void exitWithoutForceRunStoresNoFlag() {
        MainActivity main = AppTestSupport.startMain().get();
        press(forceRunDialog(main), DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppTestSupport.prefs().getBoolean("ForceRunFlag", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void contactUsMailsTheReport() {
        MainActivity main = AppTestSupport.startMain().get();
        press(forceRunDialog(main), DialogInterface.BUTTON_NEUTRAL);
        Intent mail = started(main, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Hello, this is my test report:\n" + main.errorReport + "\n\nWe will help you"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void audioErrorContactUsOpensFeedbackPageWithTheError() {
        MainActivity main = AppTestSupport.startMain().get();
        main.showAudioError(new IllegalStateException("no session"));
        press(dialogSaying(main.getString(R.string.AudioResourceError) + "\n\nDetected Error: no session"),
                DialogInterface.BUTTON_NEUTRAL);
        String page = started(main, Intent.ACTION_VIEW).getDataString();
        assertTrue(page, page.contains("app_info=") && page.contains("FREE") && page.endsWith("&error_msg=no+session"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void visualizerThatCannotBeSetUpIsReleasedAndHidden() {
        // Robolectric's Visualizer reports no capture sizes, so the set-up fails half-way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppTestSupport.prefs().edit().putBoolean("visualizerEnable", true).commit();
        MainActivity main = AppTestSupport.startMain().get();
        assertEquals(View.GONE, main.visualizerView.getVisibility());
        assertNull(main.visualizer);
    }

    @Test
    public void reportCodesNameEachFailedCheck() {
        MainActivity main = AppTestSupport.startMain().get();
        // No control, battery optimisation on: "Bo" joins the failure.
        assertEquals("CoBo", main.buildErrorReport());
        MainActivity.equalizer = null;
        assertEquals("EqCoBo", main.buildErrorReport());
        ignoreBatteryOptimisation();
        assertEquals("EqCo", main.buildErrorReport());
    }

    @Test
    public void proVersionAsksForBatteryExemptionAtMostThreeTimes() {
        AppTestSupport.prefs().edit().putInt("BatteryStatusRejectCounter", 2).commit();
        MainActivity pro = BillingTestSupport.startPro().get();
        assertTrue(pro.adFree);
        assertEquals("package:" + pro.getPackageName(),
                started(pro, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).getDataString());
        assertEquals(3, AppTestSupport.prefs().getInt("BatteryStatusRejectCounter", 0));
        assertTrue(AppTestSupport.prefs().getBoolean("battery_optimization_button_enable", false));

        // The next start only reminds, and warns that notifications are off.
        shadowOf((NotificationManager) pro.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(started(next, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS));
        assertEquals(3, AppTestSupport.prefs().getInt("BatteryStatusRejectCounter", 0));
        assertTrue(ShadowToast.showedToast("Please, allow SpinUp to run in backgroud."));
        assertTrue(ShadowToast.showedToast("\u26a0 Show notification permission required!"));
    }
}
