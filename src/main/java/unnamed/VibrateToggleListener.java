/*
 * Toggles knob vibration. A click flips the activity's flag, saves it as a preference and shows
 * the button at full alpha when the flag is on or at 0.2 when it is off. The static tick call
 * vibrates for 20 ms at default amplitude only while the flag is on.
 */
package unnamed;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class VibrateToggleListener implements View.OnClickListener {
    public final MainActivity activity;

    public VibrateToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The knobs' short vibration on a turn, only while the setting is on.
     */
    public static void tick(MainActivity activity) {
        if (activity.knobVibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    @Override
    public final void onClick(View view) {
        if (activity.knobVibrate) {
            activity.knobVibrate = false;
        } else {
            activity.knobVibrate = true;
        }
        // The new value is saved before the button's alpha is updated, so the stored setting
        // follows every click.
        PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "enable_knob_vibrate_effect", activity.knobVibrate);
        if (activity.knobVibrate) {
            activity.vibrateButton.setAlpha(1.0f);
        } else {
            activity.vibrateButton.setAlpha(0.2f);
        }
    }
}
