/*
 * Robolectric tests that turn the main screen's knobs with synthetic touches and check what each
 * turn reaches: equalizer slider values, multiband compressor thresholds, the loudness enhancer's
 * gain, the music stream volume, vibration and stored preferences. Each test resets process state,
 * then calls start, which launches MainActivity and drains the main looper. It then calls turn,
 * which puts a finger on the dial where a chosen state sits. Effects and two knobs are read
 * through static fields of MainActivity, so they outlive one activity, and a second start can show
 * what was kept. LimiterTest reuses start and turn.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;

import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import it.beppi.knoblibrary.Knob;

/**
 * The four knobs of the main screen and the vibration toggle, turned by touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ControlledAudioEffect.class, AppTestSupport.ControlledEqualizer.class,
        AppTestSupport.ControlledDynamicsProcessing.class,
        AppTestSupport.ControlledLoudnessEnhancer.class})
public class KnobTest {

    @Before
    public void setUp() {
        // MainActivity keeps effects and knobs in statics that survive between tests in one
        // process, so each test starts from the state this reset leaves.
        AppTestSupport.resetProcessState();
    }

    static MainActivity start() {
        MainActivity activity = AppTestSupport.startMain().get();
        // Idling runs the work posted during startup, such as restoring knob states, before any
        // assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger put down on the dial at the angle of the given state (the dial sweeps 300 degrees). */
    static void turn(Knob knob, int state) {
        // States spread evenly over -150 to +150 degrees, with 0 at the top of the dial; for a
        // knob of 11 states, state 5 gives -150 + 300*5/10 = 0 degrees, the top centre.
        double angle = Math.toRadians(-150 + 300.0 * state / (knob.getNumberOfStates() - 1));
        float r = knob.getWidth() / 2f;
        // x = r + sin·r and y = r - cos·r put 0 degrees at (r, 0) and turn clockwise, since screen
        // y grows downward; -90 degrees lands at (0, r), the middle of the left edge.
        float x = r + (float) (Math.sin(angle) * r);
        float y = r - (float) (Math.cos(angle) * r);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap, which the knob is expected to read as
        // a jump to the state under the finger.
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void presetKnobScalesThePresetGainsAndIsRestored() {
        MainActivity activity = start();
        // At the last state the sliders equal the stored preset gains times 100, read from
        // bandValues index 7 onward, so the knob works as a 0 to 100 percent multiplier.
        turn(activity.knob, activity.knob.getNumberOfStates() - 1);
        for (int i = 0; i < MainActivity.bandCount; i++) {
            float stored = Float.parseFloat(activity.bandValues.get(i + 7));
            assertEquals(Math.round(stored * 100), MainActivity.equalizerViewModel.sliderValues[i]);
        }
        // The middle state, (n - 1) / 2 by integer division, halves every gain and gives a
        // knobPosition of 50.
        turn(activity.knob, (activity.knob.getNumberOfStates() - 1) / 2);
        for (int i = 0; i < MainActivity.bandCount; i++) {
            float stored = Float.parseFloat(activity.bandValues.get(i + 7));
            assertEquals(Math.round(stored * 50), MainActivity.equalizerViewModel.sliderValues[i]);
        }
        assertEquals(50f, activity.knobPosition, 0f);

        // A second launch must come back with the same knob state and position.
        MainActivity again = start();
        assertEquals(activity.knob.getState(), again.knob.getState());
        assertEquals(50f, again.knobPosition, 0f);
    }

    @Test
    public void maximizerStateScalesTheMbcBandThresholds() {
        MainActivity activity = start();
        // A fresh start puts the maximizer at state 50.
        assertEquals(50, MainActivity.maximizerKnob.getState());
        turn(MainActivity.maximizerKnob, 100);
        // Each state is taken as a percentage of the stored band thresholds.
        assertBandThresholds(activity, 100);
        turn(MainActivity.maximizerKnob, 25);
        assertBandThresholds(activity, 25);
        assertEquals(25, MainActivity.equalizerViewModel.maximizerStrength);
        // The strength is kept in the view model and under "maximizerslider"; the default 50
        // differs from 25, so a missing key fails the check.
        assertEquals(25, AppTestSupport.prefs().getInt("maximizerslider", 50));
    }

    @Test
    public void maximizerLeavesSwitchedOffEffectsOff() {
        MainActivity activity = start();
        // With the equalizer switched off, a maximizer turn must neither turn automatic effects
        // back on nor create the dynamics processing effect.
        activity.setEqEnabled(false);
        turn(MainActivity.maximizerKnob, 25);
        assertFalse(MainActivity.autoApplyEffects);
        assertEquals(null, MainActivity.dynamicsProcessing);
    }

    private static void assertBandThresholds(MainActivity activity, int percent) {
        // Expected values come from the stored band parameters; the first three bands of channel 0
        // must equal threshold × percent / 100, so a stored -20 at 25 percent gives -5, within
        // 0.01.
        MbcBandParam param = MainActivity.loadBandParams(activity);
        for (int k = 0; k < 3; k++) {
            float threshold = Float.parseFloat(param.mbcBandParam.get(k).threshold);
            assertEquals(threshold * percent / 100, MainActivity.dynamicsProcessing.getMbcBandByChannelIndex(0, k).getThreshold(), 0.01f);
        }
    }

    @Test
    public void loudnessKnobWarnsOnceThenSetsAndKeepsTheBoost() {
        start();
        // The boost is applied even while the warning shows: state 40 gives a target gain of 400,
        // ten per state, in the millibels that LoudnessEnhancer uses.
        turn(MainActivity.loudnessKnob, 40);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        assertEquals(AppTestSupport.context().getString(R.string.loudness_warning), shadowOf(warning).getMessage().toString());
        assertEquals(400f, MainActivity.loudnessEnhancer.getTargetGain(), 0f);
        warning.dismiss();
        turn(MainActivity.loudnessKnob, 60);
        // The same dialog object is still the latest, so no second warning appeared after the
        // first was dismissed.
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(600f, MainActivity.loudnessEnhancer.getTargetGain(), 0f);

        // A new process: the kept boost comes back with the screen.
        AppTestSupport.resetProcessState();
        start();
        // After a fresh process state, the screen restores state 60 and its 600 gain.
        assertEquals(60, MainActivity.loudnessKnob.getState());
        assertEquals(600f, MainActivity.loudnessEnhancer.getTargetGain(), 0f);
    }

    @Test
    public void volumeKnobSetsTheMusicVolumeAndFollowsIt() {
        MainActivity activity = start();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The top state sets the music stream to its maximum, and state 8 gives volume 8, so
        // states map one to one onto volume steps.
        turn(activity.volumeKnob, activity.volumeKnob.getNumberOfStates() - 1);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        turn(activity.volumeKnob, 8);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The volume is changed outside the knob; the settings change is then notified and the
        // observer thread's looper idled, so its observer moves the knob to 4 without writing the
        // volume back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(activity.observerThread.getLooper()).idle();
        assertEquals(4, activity.volumeKnob.getState());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.volumeKnob.isEnabled());
    }

    @Test
    public void vibrationToggleSilencesTheKnobs() {
        MainActivity activity = start();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        turn(activity.knob, 3);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The first vibration is cancelled, so the later check sees only vibrations caused after
        // the toggle.
        vibrator.cancel();

        activity.vibrateButton.performClick();
        // The click stores false under the key, whose default true would fail a missing write, and
        // dims the button to 0.2; after that the main and loudness knobs both turn silently.
        assertFalse(AppTestSupport.prefs().getBoolean("enable_knob_vibrate_effect", true));
        assertEquals(0.2f, activity.vibrateButton.getAlpha(), 0f);
        turn(activity.knob, 6);
        turn(MainActivity.loudnessKnob, 6);
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
