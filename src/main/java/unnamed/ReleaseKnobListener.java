/*
 * Turns the release knob's state into a release time, saves it under limiter_relese_time, labels
 * it in ms and pushes the updated limiter to all channels of the dynamics processing.
 */
package unnamed;

import android.widget.TextView;

import com.obtatec.SoundEnhancer.MainActivity;

import it.beppi.knoblibrary.Knob;

/**
 * Limiter release in 10 ms steps: state n is (n + 1) * 10 ms, so 300 ms is state 29.
 */
public final class ReleaseKnobListener implements Knob.OnStateChanged {
    public final TextView label;
    public final Knob knob;

    public ReleaseKnobListener(TextView label, Knob knob) {
        this.label = label;
        this.knob = knob;
    }

    @Override
    public final void onState(int state) {
        // The int product is widened to float: state 0 gives 10 ms, the shortest release, and
        // state 9 gives 100 ms.
        float release = (state + 1) * 10;
        MainActivity.appPrefs.prefs.edit().putFloat("limiter_relese_time", release).apply();
        label.setText(String.format("%.0f", release).concat("mS"));
        MainActivity.dynamicsLimiter.setReleaseTime(release);
        // The changed limiter must be set on all channels again before the audio hears the new
        // release.
        MainActivity.dynamicsProcessing.setLimiterAllChannelsTo(MainActivity.dynamicsLimiter);
    }
}
