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
        MainActivity activity2 = activity;
        MainActivity.equalizerViewModel.maximizerStrength = state;
        MainActivity.appPrefs.prefs.edit().putInt("maximizerslider", state).apply();
        DynamicsHelper.setupMbc(MainActivity.bufferSize, MainActivity.loadBandParams(activity2), activity2);
        if (!activity2.updatingKnob) {
            VibrateToggleListener.tick(activity2);
        }
    }
}
