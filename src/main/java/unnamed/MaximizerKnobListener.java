/*
 * Stores the maximizer knob state in the view model and the preferences. It then rebuilds the
 * multiband compressor from the loaded band parameters at the current buffer size.
 */
package unnamed;

import com.obtatec.SoundEnhancer.DynamicsHelper;
import com.obtatec.SoundEnhancer.MainActivity;

import it.beppi.knoblibrary.Knob;

/**
 * Maximizer strength: setupMbc scales the multiband thresholds and gains by the knob's state.
 */
public final class MaximizerKnobListener implements Knob.OnStateChanged {
    public final MainActivity activity;

    public MaximizerKnobListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onState(int state) {
        MainActivity.equalizerViewModel.maximizerStrength = state;
        MainActivity.appPrefs.prefs.edit().putInt("maximizerslider", state).apply();
        DynamicsHelper.setupMbc(MainActivity.bufferSize, MainActivity.loadBandParams(activity), activity);
        // No haptic tick while updatingKnob is true.
        if (!activity.updatingKnob) {
            VibrateToggleListener.tick(activity);
        }
    }
}
