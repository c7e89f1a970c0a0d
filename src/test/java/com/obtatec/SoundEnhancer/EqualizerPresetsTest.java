/*
 * Tests the equalizer screen as the app starts it: band sliders, preset selection, saving and
 * deleting presets, the developer options dialog, the multiband compressor and the processing
 * frame. Every check reads the gains straight from MainActivity's DynamicsProcessing on channel 0,
 * at both the pre-EQ and the post-EQ stage. Changes to the spinner and the dialogs are followed by
 * idling the main looper, because their listeners run there. Slider progress 50 is 0 dB, and each
 * 5 steps is 1 dB.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.DynamicsProcessing;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The equalizer sliders, presets and dynamics chain, from the main screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ControlledAudioEffect.class, AppTestSupport.ControlledEqualizer.class,
        AppTestSupport.ControlledDynamicsProcessing.class,
        AppTestSupport.ControlledLoudnessEnhancer.class})
public class EqualizerPresetsTest {

    // Set by start(); the helpers that click buttons or change the spinner use it.
    private MainActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
    }

    private MainActivity start() {
        // Idling after start-up lets posted work, such as the first preset selection, finish
        // before the assertions.
        activity = AppTestSupport.startMain().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float preGain(int band) {
        return MainActivity.dynamicsProcessing.getPreEqBandByChannelIndex(0, band).getGain();
    }

    private static float postGain(int band) {
        return MainActivity.dynamicsProcessing.getPostEqBandByChannelIndex(0, band).getGain();
    }

    private void select(int position) {
        // The selection listener runs on the main looper, so the idle applies the preset before
        // the caller reads gains.
        activity.presetSpinner.setSelection(position);
        idle();
    }

    private void savePreset(String name) {
        activity.addCustomEqButton.performClick();
        // The latest dialog is the name prompt opened by the add button; its view is the EditText
        // that takes the name.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void movingASliderSetsThatBandOnBothEqStages() {
        start();
        // Progress 75 is (75 - 50) / 5 = 5 dB, set on both EQ stages; 100 gives the 10 dB maximum.
        MainActivity.bandSeekBars[3].setProgress(75);
        assertEquals(5f, preGain(3), 1e-4);
        assertEquals(5f, postGain(3), 1e-4);
        MainActivity.bandSeekBars[3].setProgress(100);
        assertEquals(10f, preGain(3), 1e-4);

        // A touch drag while a preset is selected switches to the custom sliders, shown in dB
        activity.eqTabLayout.getTabAt(1).select();
        idle();
        // The position is saved so that the test can later check that a restart goes back to it
        // rather than to custom.
        int chosen = activity.presetSpinner.getSelectedItemPosition();
        SeekBar bar = MainActivity.bandSeekBars[4];
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        // Moving to x 0 drags the bar to its minimum; the label shows -10 dB while the drag is
        // still going.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, y, 0));
        assertEquals("-10 dB", MainActivity.bandDbLabels[4].getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, y, 0));
        idle();
        assertNull(ShadowToast.getLatestToast());
        assertTrue(AppTestSupport.prefs().getBoolean("is_custom_selected", false));
        assertEquals(-10f, preGain(4), 1e-4);
        // The slider is stored as hundredths of a dB: -10 dB is -1000.
        assertEquals(-1000, AppTestSupport.prefs().getInt("slider4", 0));

        // The app starts again on the preset chosen before the drag
        AppTestSupport.resetProcessState();
        // After a reset of the static state the screen starts from the stored preferences alone.
        assertEquals(chosen, start().presetSpinner.getSelectedItemPosition());
    }

    @Test
    public void zeroButtonsPutEveryBandAtZeroDb() {
        start();
        activity.knob.setState(10);
        // At full strength Metal's first band is 2.6 dB, so a gain above 2 shows the preset is
        // applied before the zero press.
        select(2);
        assertTrue(preGain(0) > 2f);
        activity.zeroLeftButton.performClick();
        // The reset is not immediate, so 600 ms of looper time pass before the bands are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < MainActivity.bandCount; i++) {
            assertEquals(50, MainActivity.bandSeekBars[i].getProgress());
            assertEquals(0, MainActivity.equalizerViewModel.sliderValues[i]);
            assertEquals(0f, preGain(i), 1e-4);
        }
        select(1);
        // The right zero button is checked from another preset too; band 9, the last one, must end
        // at 0 dB.
        activity.zeroRightButton.performClick();
        idle();
        assertEquals(0f, preGain(9), 1e-4);
    }

    @Test
    public void choosingAPresetAppliesItsGainsScaledByTheStrengthKnob() {
        start();
        // Strength 5 halves each gain: Metal's 2.6 dB band gives 1.3 dB, and the slider value is
        // 130, in hundredths of a dB.
        activity.knob.setState(5); // half strength
        select(2);
        assertEquals("Metal", activity.currentPresetName);
        assertEquals(2, AppTestSupport.prefs().getInt("spinnerpos", -1));
        float[] metal = {2.6f, 0f, -0.3f, -2.1f, -2.4f, -1.3f, -0.1f, 0.6f, 2f, 3f};
        for (int i = 0; i < MainActivity.bandCount; i++) {
            assertEquals(Math.round(metal[i] * 50), MainActivity.equalizerViewModel.sliderValues[i]);
            // A tolerance of 0.11 dB allows for gains rounded to whole hundredths.
            assertEquals(metal[i] / 2, preGain(i), 0.11f);
        }
    }

    @Test
    public void presetArrowsStepThroughTheListAndDimAtTheEnds() {
        start();
        // A first start selects the last preset, so the next arrow starts disabled.
        assertFalse(activity.nextPresetButton.isClickable()); // the last preset is selected
        select(0);
        assertFalse(activity.prevPresetButton.isClickable());
        // At the first preset the previous arrow is dimmed to alpha 0.2 as well as disabled.
        assertEquals(0.2f, activity.prevPresetButton.getAlpha(), 1e-4);
        activity.nextPresetButton.performClick();
        idle();
        assertEquals("Dance", activity.currentPresetName);
        assertEquals(1, MainActivity.equalizerViewModel.spinnerPos);
        assertTrue(activity.prevPresetButton.isClickable());
        activity.prevPresetButton.performClick();
        idle();
        assertEquals("Vpower", activity.currentPresetName);
    }

    @Test
    public void firstRunStoresTheDefaultPresetsAndSelectsTheLast() {
        start();
        ArrayList<String> names = MainActivity.presetStore.getPresetNames();
        // A first run stores 26 built-in presets, with Vpower first, and selects index 25.
        assertEquals(26, names.size());
        assertEquals("Vpower", names.get(0));
        assertEquals(25, activity.presetSpinner.getSelectedItemPosition());
        assertEquals(names.get(25), activity.currentPresetName);
        assertEquals(25, AppTestSupport.prefs().getInt("spinnerpos", -1));
    }

    @Test
    public void savingUpdatingAndDeletingAPreset() {
        start();
        // Progress 80 is (80 - 50) / 5 = 6 dB on band 0; it is stored as "6.0" at index 7, the
        // first gain.
        MainActivity.bandSeekBars[0].setProgress(80);
        savePreset("My EQ");
        assertEquals(activity.getString(R.string.PrestEqSaved), ShadowToast.getTextOfLatestToast());
        assertEquals(27, MainActivity.presetStore.getPresetNames().size());
        assertEquals("My EQ", activity.presetSpinner.getSelectedItem());
        assertEquals("6.0", MainActivity.presetStore.parsePresetValues(MainActivity.presetStore.getPresetData("My EQ")).get(7));

        MainActivity.bandSeekBars[0].setProgress(40);
        // Saving an existing name updates its row: the count stays 27 and band 0 now holds -2.0 dB
        // from progress 40.
        savePreset("My EQ");
        assertEquals(activity.getString(R.string.PresetEqUpdated), ShadowToast.getTextOfLatestToast());
        assertEquals(27, MainActivity.presetStore.getPresetNames().size());
        assertEquals("-2.0", MainActivity.presetStore.parsePresetValues(MainActivity.presetStore.getPresetData("My EQ")).get(7));

        // An empty name is refused with a toast and stores nothing.
        savePreset("");
        assertEquals(activity.getString(R.string.MissingEqualizerName), ShadowToast.getTextOfLatestToast());
        assertEquals(27, MainActivity.presetStore.getPresetNames().size());

        // Deleting the selected preset moves the selection to the last remaining one, index 25.
        activity.delCustomEqButton.performClick();
        idle();
        assertFalse(MainActivity.presetStore.getPresetNames().contains("My EQ"));
        assertEquals(26, MainActivity.presetStore.getPresetNames().size());
        assertEquals(MainActivity.presetStore.getPresetNames().get(25), activity.currentPresetName);
    }

    @Test
    public void developerCodeOpensTheDeveloperOptionsInsteadOfSaving() {
        // Audio-session mode makes start-up register the session receiver that the options dialog
        // later removes.
        AppTestSupport.prefs().edit().putBoolean("AudioSessionIdMode", true).commit();
        start();
        assertTrue(MainActivity.audioSessionsReceiver != null);
        android.media.audiofx.Equalizer before = MainActivity.equalizer;
        // This name opens the developer options dialog, so no preset is added and the count stays
        // 26.
        savePreset("qu@rrylabs");
        assertEquals(26, MainActivity.presetStore.getPresetNames().size());
        AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        options.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // PrepareEqualizer
        idle();
        // The old equalizer is kept so that the test can check that a new, enabled instance
        // replaced it.
        assertTrue(MainActivity.equalizer != before && MainActivity.equalizer.getEnabled());
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // UnregisterReceiver
        idle();
        assertEquals(null, MainActivity.audioSessionsReceiver);
    }

    @Test
    public void multibandBandsHoldTheJsonAssetScaledByTheMaximizer() {
        start();
        // The compressor's three bands, with values given at 100%; thresholds and gains scale with
        // the maximizer percentage, and cutoffs do not.
        float[] cutoff = {250, 4000, 20000}, threshold = {-24, -20, -16}, preGain = {4, 2, 2}, postGain = {2, 2, 1};
        for (int percent : new int[]{50, 100}) {
            MainActivity.maximizerKnob.setState(percent);
            for (int k = 0; k < 3; k++) {
                DynamicsProcessing.MbcBand band = MainActivity.dynamicsProcessing.getMbcBandByChannelIndex(0, k);
                assertEquals(cutoff[k], band.getCutoffFrequency(), 1e-3);
                // At 50% the low band's threshold is -24 times 50 / 100 = -12, and its pre-gain is
                // 4 times 50 / 100 = 2.
                assertEquals(threshold[k] * percent / 100, band.getThreshold(), 1e-3);
                assertEquals(preGain[k] * percent / 100, band.getPreGain(), 1e-3);
                assertEquals(postGain[k] * percent / 100, band.getPostGain(), 1e-3);
            }
        }
        DynamicsProcessing.MbcBand low = MainActivity.dynamicsProcessing.getMbcBandByChannelIndex(0, 0);
        // Ratio and knee width do not follow the maximizer, so checking them once after the loop
        // is enough.
        assertEquals(4f, low.getRatio(), 1e-3);
        assertEquals(6f, low.getKneeWidth(), 1e-3);
    }

    @Test
    public void storedBufferSizePicksTheProcessingFrame() {
        AppTestSupport.prefs().edit().putInt("sample_buffer_size", 3).commit();
        start();
        // A stored "sample_buffer_size" of 3 gives a bufferSize of 4.
        assertEquals(4, MainActivity.bufferSize);
        float frameMs = DynamicsHelper.createConfigBuilder(MainActivity.bufferSize).build().getPreferredFrameDuration();
        // The preferred frame covers 8192 samples at the device's native output rate, in
        // milliseconds; at 44.1 kHz that is about 185.8 ms.
        assertEquals(8192f * 1000f / AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC), frameMs, 1e-3);
    }
}
