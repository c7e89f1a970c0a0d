/*
 * Applies each knob state as the LoudnessEnhancer target gain. Only when the state differs from
 * the view model's value does it store the state and give a haptic tick. A stored flag limits the
 * warning dialog to the first call.
 */
package unnamed;

import android.app.AlertDialog;

import com.obtatec.SoundEnhancer.MainActivity;
import com.obtatec.soundenhancer.R;

import it.beppi.knoblibrary.Knob;

/**
 * Loudness boost: each state adds 10 mB (0.1 dB) of LoudnessEnhancer target gain. The first turn
 * shows a warning once.
 */
public final class LoudnessKnobListener implements Knob.OnStateChanged {
    public final MainActivity activity;

    public LoudnessKnobListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onState(int state) {
        if (!MainActivity.appPrefs.prefs.getBoolean("loudnessWaringAlreadyShown", false)) {
            // The flag is written before the dialog shows, so the warning never repeats, however
            // that dialog is closed.
            PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "loudnessWaringAlreadyShown", true);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.Warning)
                    .setMessage(R.string.loudness_warning)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        try {
            // State 50 gives 500 mB, a 5 dB target gain.
            MainActivity.loudnessEnhancer.setTargetGain(state * 10);
            MainActivity.loudnessEnhancer.setEnabled(true);
        } catch (Exception e) {
            // A failure is recorded, and the state is still saved below.
            CrashLogger.getInstance().record(e);
        }
        // onResume sets the kept state again: no vibration then.
        if (state != MainActivity.equalizerViewModel.loudness) {
            MainActivity.equalizerViewModel.loudness = (float) state;
            MainActivity.appPrefs.prefs.edit().putFloat("loudslider", state).apply();
            VibrateToggleListener.tick(activity);
        }
    }
}
