/*
 * Turns the threshold knob's state into a negative dB threshold, saves it as limiter_threshold,
 * shows it and sends the limiter to all channels of the dynamics processing.
 */
package unnamed;

import android.widget.TextView;

import com.obtatec.SoundEnhancer.MainActivity;

import it.beppi.knoblibrary.Knob;

/**
 * Limiter threshold: state n is -n dB.
 */
public final class ThresholdKnobListener implements Knob.OnStateChanged {
    public final TextView label;
    public final Knob knob;

    public ThresholdKnobListener(TextView label, Knob knob) {
        this.label = label;
        this.knob = knob;
    }

    @Override
    public final void onState(int state) {
        // The int is negated before it is widened: state 4 gives -4.0, labeled "-4 dB", and state
        // 0 gives 0 dB.
        float threshold = -state;
        MainActivity.appPrefs.prefs.edit().putFloat("limiter_threshold", threshold).apply();
        label.setText(String.format("%.0f", threshold).concat(" dB"));
        MainActivity.dynamicsLimiter.setThreshold(threshold);
        MainActivity.dynamicsProcessing.setLimiterAllChannelsTo(MainActivity.dynamicsLimiter);
    }
}
