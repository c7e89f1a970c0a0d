package unnamed;

import android.view.View;
import android.widget.SeekBar;

import it.beppi.knoblibrary.Knob;

/**
 * Back to the limiter defaults -4 dB, 3:1, 30 ms, 300 ms and 0 dB; the knobs' and the bar's own
 * listeners store them, apply them and update the labels.
 */
public final class ResetButtonListener implements View.OnClickListener {
    public final Knob thresholdKnob;
    public final Knob ratioKnob;
    public final Knob attackKnob;
    public final Knob releaseKnob;
    public final SeekBar postGainSeekBar;

    public ResetButtonListener(Knob thresholdKnob, Knob ratioKnob, Knob attackKnob, Knob releaseKnob, SeekBar postGainSeekBar) {
        this.thresholdKnob = thresholdKnob;
        this.ratioKnob = ratioKnob;
        this.attackKnob = attackKnob;
        this.releaseKnob = releaseKnob;
        this.postGainSeekBar = postGainSeekBar;
    }

    @Override
    public final void onClick(View view) {
        thresholdKnob.setState(4);
        ratioKnob.setState(2);
        attackKnob.setState(29);
        releaseKnob.setState(29);
        postGainSeekBar.setProgress(0);
    }
}
