package unnamed;

import com.obtatec.SoundEnhancer.MainActivity;

import it.beppi.knoblibrary.Knob;

/**
 * Preset strength: state 0..knobMaxState gives 0..100 % of the selected preset's gains.
 */
public final class PresetKnobListener implements Knob.OnStateChanged {
    public final MainActivity activity;

    public PresetKnobListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onState(int state) {
        activity.knobPosition = state * 100f / activity.knobMaxState;
        activity.applyPresetValues(activity.bandValues, Math.round(activity.knobPosition));
        // onCreate restores the saved state: nothing to store and no vibration then.
        if (!activity.updatingKnob) {
            MainActivity.appPrefs.prefs.edit().putInt("knob_last_position", state).apply();
            VibrateToggleListener.tick(activity);
        }
    }
}
