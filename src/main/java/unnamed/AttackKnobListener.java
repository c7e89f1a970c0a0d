/*
 * Turns a knob state into a limiter attack time, then stores it, shows it and applies it to every
 * channel of the live dynamics processor.
 */
package unnamed;

import android.widget.TextView;

import com.obtatec.SoundEnhancer.MainActivity;

import it.beppi.knoblibrary.Knob;

/**
 * Limiter attack: state n is n + 1 ms.
 */
public final class AttackKnobListener implements Knob.OnStateChanged {
    public final Knob knob;
    public final TextView label;

    public AttackKnobListener(Knob knob, TextView label) {
        this.knob = knob;
        this.label = label;
    }

    @Override
    public final void onState(int state) {
        // State 0 gives 1 ms, shown as "1mS"; state 9 gives 10 ms.
        float attack = state + 1;
        MainActivity.appPrefs.prefs.edit().putFloat("limiter_attack_time", attack).apply();
        label.setText(String.format("%.0f", attack).concat("mS"));
        MainActivity.dynamicsLimiter.setAttackTime(attack);
        // Changing the limiter object alone does not reach the audio until it is written back to
        // the processor's channels.
        MainActivity.dynamicsProcessing.setLimiterAllChannelsTo(MainActivity.dynamicsLimiter);
    }
}
