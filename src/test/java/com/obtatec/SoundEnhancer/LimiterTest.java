/*
 * Robolectric tests for the limiter: the on and off labels that switch the live limiter and its
 * stored flag, and the pro popup whose knobs and seek bar set its threshold, ratio, attack,
 * release and post gain. startPro launches the paid version through BillingTestSupport, and
 * openPopup clicks the settings button and returns the content of the latest popup window.
 * liveLimiter reads the channel 0 limiter from the static dynamics processing effect. Each popup
 * control writes both the live limiter and its own preference key, and the popup is checked both
 * for those writes and for reading the keys back when it opens.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.DynamicsProcessing;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import it.beppi.knoblibrary.Knob;

/**
 * The limiter's on/off labels and, in the pro version, its settings popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ControlledAudioEffect.class, AppTestSupport.ControlledEqualizer.class,
        AppTestSupport.ControlledDynamicsProcessing.class,
        AppTestSupport.ControlledLoudnessEnhancer.class})
public class LimiterTest {

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
    }

    private static MainActivity startPro() {
        MainActivity activity = BillingTestSupport.startPro().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Popup tests depend on the pro state, so a failed purchase setup stops here rather than
        // showing up as a missing popup.
        assertTrue(activity.adFree);
        return activity;
    }

    private static View openPopup(MainActivity activity) {
        activity.limiterSettingsButton.performClick();
        // The popup appears only after the click's posted work runs, hence the idle before looking
        // it up on the application shadow.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static DynamicsProcessing.Limiter liveLimiter() {
        // Channel 0 stands for the effect as a whole; the static must already hold a created
        // effect.
        return MainActivity.dynamicsProcessing.getLimiterByChannelIndex(0);
    }

    private static String label(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // The tap lands at (1, 1), near the view's top left corner; for the popup content this
        // closes the popup. The idle runs any posted result.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void limiterOffAndOnSwitchTheLimiterAndItsSettingsButton() {
        // A plain, non-pro start is used, so the on and off labels work without the pro popup.
        MainActivity activity = KnobTest.start();
        activity.limiterOffLabel.performClick();
        assertFalse(liveLimiter().isEnabled());
        // The getBoolean default is the opposite of the expected value, so a missing write fails;
        // the same holds for the "limiter" check after On.
        assertFalse(AppTestSupport.prefs().getBoolean("limiter", true));
        assertFalse(activity.limiterSettingsButton.isEnabled());
        // Off disables the settings button and shows the off label at full alpha; On below enables
        // the button and dims that label to 0.4.
        assertEquals(1f, activity.limiterOffLabel.getAlpha(), 0f);

        activity.limiterOnLabel.performClick();
        assertTrue(liveLimiter().isEnabled());
        assertTrue(AppTestSupport.prefs().getBoolean("limiter", false));
        assertTrue(activity.limiterSettingsButton.isEnabled());
        assertEquals(0.4f, activity.limiterOffLabel.getAlpha(), 0f);
    }

    @Test
    public void limiterOffIsKeptAndItsSettingsButtonOpensNothing() {
        MainActivity activity = startPro();
        activity.limiterOffLabel.performClick();
        // The off choice is made in a pro session; after the reset, a plain launch must still find
        // the limiter off and its button disabled.
        AppTestSupport.resetProcessState();
        activity = KnobTest.start();
        assertFalse(liveLimiter().isEnabled());
        assertFalse(activity.limiterSettingsButton.isEnabled());
        tap(activity.limiterSettingsButton);
        // Tapping a disabled button opens no popup at all.
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void popupKnobsSetTheLimiterAndResetRestoresTheDefaults() {
        MainActivity activity = startPro();
        assertEquals(View.VISIBLE, activity.limiterSettingsButton.getVisibility());
        View popup = openPopup(activity);
        // The defaults, on the live limiter and in the popup.
        assertEquals(-4f, liveLimiter().getThreshold(), 0f);
        assertEquals(3f, liveLimiter().getRatio(), 0f);
        assertEquals(30f, liveLimiter().getAttackTime(), 0f);
        assertEquals(300f, liveLimiter().getReleaseTime(), 0f);
        assertEquals(0f, liveLimiter().getPostGain(), 0f);
        assertEquals("-4 dB", label(popup, R.id.ThrKnobLevelLabel));
        assertEquals("3:1", label(popup, R.id.RatioKnobLevelLabel));
        assertEquals("30mS", label(popup, R.id.AttackKnobLevelLabel));
        assertEquals("300mS", label(popup, R.id.ReleaseKnobLevelLabel));

        // The mappings traced: threshold state 10 gives -10 dB (the negated state), ratio state 5
        // gives 6 (state + 1), attack state 9 gives 10 ms (state + 1), release state 49 gives 500
        // ms (state × 10 + 10), and post gain progress 25 gives 2.5 dB (progress / 10).
        KnobTest.turn((Knob) popup.findViewById(R.id.trhknob), 10);
        KnobTest.turn((Knob) popup.findViewById(R.id.ratioknob), 5);
        KnobTest.turn((Knob) popup.findViewById(R.id.attckknob), 9);
        KnobTest.turn((Knob) popup.findViewById(R.id.releaseknob), 49);
        ((SeekBar) popup.findViewById(R.id.PostGainCompressorSeekBar)).setProgress(25);
        assertEquals(-10f, liveLimiter().getThreshold(), 0f);
        assertEquals(6f, liveLimiter().getRatio(), 0f);
        assertEquals(10f, liveLimiter().getAttackTime(), 0f);
        assertEquals(500f, liveLimiter().getReleaseTime(), 0f);
        assertEquals(2.5f, liveLimiter().getPostGain(), 0f);
        // Each value is stored under its own key; the getFloat default 0 differs from every
        // expected value, so a missing write fails.
        assertEquals(-10f, AppTestSupport.prefs().getFloat("limiter_threshold", 0), 0f);
        assertEquals(6f, AppTestSupport.prefs().getFloat("limiter_ratio", 0), 0f);
        assertEquals(10f, AppTestSupport.prefs().getFloat("limiter_attack_time", 0), 0f);
        assertEquals(500f, AppTestSupport.prefs().getFloat("limiter_relese_time", 0), 0f);
        assertEquals(2.5f, AppTestSupport.prefs().getFloat("limiter_post_gain", 0), 0f);
        assertEquals("500mS", label(popup, R.id.ReleaseKnobLevelLabel));
        assertEquals("2.5 dB", label(popup, R.id.PostGainLevelLabel));

        // Reset puts the defaults back on the live limiter, in the stored keys and in the labels;
        // the post gain label keeps one decimal, as "0.0 dB".
        popup.findViewById(R.id.CompressorResetImgBtn).performClick();
        assertEquals(-4f, liveLimiter().getThreshold(), 0f);
        assertEquals(3f, liveLimiter().getRatio(), 0f);
        assertEquals(30f, liveLimiter().getAttackTime(), 0f);
        assertEquals(300f, liveLimiter().getReleaseTime(), 0f);
        assertEquals(0f, liveLimiter().getPostGain(), 0f);
        assertEquals(300f, AppTestSupport.prefs().getFloat("limiter_relese_time", 0), 0f);
        assertEquals("-4 dB", label(popup, R.id.ThrKnobLevelLabel));
        assertEquals("0.0 dB", label(popup, R.id.PostGainLevelLabel));

        // Touching the popup content dismisses the window.
        tap(popup);
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void popupReopensAtTheStoredValues() {
        MainActivity activity = startPro();
        // The values are committed synchronously and differ from the defaults, so the popup must
        // read them on opening.
        AppTestSupport.prefs().edit().putFloat("limiter_threshold", -12f).putFloat("limiter_ratio", 8f)
                .putFloat("limiter_attack_time", 55f).putFloat("limiter_relese_time", 750f)
                .putFloat("limiter_post_gain", 1.5f).commit();
        View popup = openPopup(activity);
        // These are the inverse mappings: -12 dB gives state 12, 8:1 gives 7, 55 ms gives 54, 750
        // ms gives (750 - 10) / 10 = 74, and 1.5 dB gives progress 15.
        assertEquals(12, ((Knob) popup.findViewById(R.id.trhknob)).getState());
        assertEquals(7, ((Knob) popup.findViewById(R.id.ratioknob)).getState());
        assertEquals(54, ((Knob) popup.findViewById(R.id.attckknob)).getState());
        assertEquals(74, ((Knob) popup.findViewById(R.id.releaseknob)).getState());
        assertEquals(15, ((SeekBar) popup.findViewById(R.id.PostGainCompressorSeekBar)).getProgress());
        assertEquals("-12 dB", label(popup, R.id.ThrKnobLevelLabel));
        assertEquals("8:1", label(popup, R.id.RatioKnobLevelLabel));
        assertEquals("55mS", label(popup, R.id.AttackKnobLevelLabel));
        assertEquals("750mS", label(popup, R.id.ReleaseKnobLevelLabel));
        assertEquals("1.5 dB", label(popup, R.id.PostGainLevelLabel));
        // The values are unchanged by opening the popup.
        assertEquals(750f, AppTestSupport.prefs().getFloat("limiter_relese_time", 0), 0f);
    }
}
