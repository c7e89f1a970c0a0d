/*
 * Turns the ratio knob's state into a limiter ratio, saves it under limiter_ratio, shows it and
 * pushes the changed limiter to every channel of the shared dynamics processing.
 */
package unnamed;

import android.widget.TextView;

import com.obtatec.SoundEnhancer.MainActivity;

import it.beppi.knoblibrary.Knob;

/**
 * Limiter ratio: state n is (n + 1):1.
 */
public final class RatioKnobListener implements Knob.OnStateChanged {
    public final Knob knob;
    public final TextView label;

    public RatioKnobListener(Knob knob, TextView label) {
        this.knob = knob;
        this.label = label;
    }

    @Override
    public final void onState(int state) {
        // State 2 gives ratio 3.0, which the label shows as "3:1".
        float ratio = state + 1;
        MainActivity.appPrefs.prefs.edit().putFloat("limiter_ratio", ratio).apply();
        label.setText(String.format("%.0f", ratio).concat(":1"));
        MainActivity.dynamicsLimiter.setRatio(ratio);
        // Setting the ratio only changes the limiter object; it reaches the audio once the limiter
        // is set on all channels.
        MainActivity.dynamicsProcessing.setLimiterAllChannelsTo(MainActivity.dynamicsLimiter);
    }
}
