/*
 * Opens the compressor settings popup. Before showing it, the code starts the audio engine on the
 * activity's session id unless the equalizer is under effect control and the effect is active. It
 * then inflates a full-screen, focusable popup that a touch listener can dismiss. Next it reads
 * each stored limiter preference and maps it to a knob state or seek-bar progress, plus a
 * formatted label. Finally it wires the change listeners and a reset button that receives all four
 * knobs and the seek bar.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtatec.SoundEnhancer.MainActivity;
import com.obtatec.soundenhancer.R;

import it.beppi.knoblibrary.Knob;

public final class CompressorPopupClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CompressorPopupClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean hasControl = MainActivity.hasEffectControl(MainActivity.equalizer);
        // Either failed check restarts the engine, so the popup never opens on an engine that
        // lacks control of the effect.
        if (!hasControl || !MainActivity.isEffectActive()) {
            activity.startAudioEngine(MainActivity.audioSessionId);
        }
        new EffectsLogger();
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_compressor, null);
        // The popup covers the screen; true makes it focusable.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupView.setOnTouchListener(new DismissOnTouchListener(popupWindow));
        Knob thresholdKnob = (Knob) popupView.findViewById(R.id.trhknob);
        TextView thresholdLabel = (TextView) popupView.findViewById(R.id.ThrKnobLevelLabel);
        Knob ratioKnob = (Knob) popupView.findViewById(R.id.ratioknob);
        TextView ratioLabel = (TextView) popupView.findViewById(R.id.RatioKnobLevelLabel);
        Knob attackKnob = (Knob) popupView.findViewById(R.id.attckknob);
        TextView attackLabel = (TextView) popupView.findViewById(R.id.AttackKnobLevelLabel);
        Knob releaseKnob = (Knob) popupView.findViewById(R.id.releaseknob);
        TextView releaseLabel = (TextView) popupView.findViewById(R.id.ReleaseKnobLevelLabel);
        SeekBar postGainSeekBar = (SeekBar) popupView.findViewById(R.id.PostGainCompressorSeekBar);
        TextView postGainLabel = (TextView) popupView.findViewById(R.id.PostGainLevelLabel);
        postGainSeekBar.setOnSeekBarChangeListener(new PostGainSeekListener(postGainLabel));
        // The stored post gain is a float in tenths; the seek bar holds it as an integer scaled by
        // ten, so 1.5 becomes progress 15 and the default 0.0 becomes 0.
        float postGain = MainActivity.appPrefs.prefs.getFloat("limiter_post_gain", 0.0f);
        postGainSeekBar.setProgress((int) (postGain * 10));
        thresholdKnob.setOnStateChanged(new ThresholdKnobListener(thresholdLabel, thresholdKnob));
        float threshold = MainActivity.appPrefs.prefs.getFloat("limiter_threshold", -4.0f);
        // Thresholds are stored as negative dB values, and the knob state is their negated integer
        // part: the default -4.0 gives state 4. The cast truncates toward zero, so -4.7 also gives
        // 4, while the label rounds it to -5 dB.
        thresholdKnob.setState(((int) threshold) * -1);
        thresholdLabel.setText(String.format("%.0f", Float.valueOf(threshold)).concat(" dB"));
        float ratio = MainActivity.appPrefs.prefs.getFloat("limiter_ratio", 3.0f);
        // Ratio knob states start at zero for a 1:1 ratio, so the default 3.0 gives state 2.
        ratioKnob.setState(((int) ratio) - 1);
        ratioLabel.setText(String.format("%.0f", Float.valueOf(ratio)).concat(":1"));
        ratioKnob.setOnStateChanged(new RatioKnobListener(ratioKnob, ratioLabel));
        float attack = MainActivity.appPrefs.prefs.getFloat("limiter_attack_time", 30.0f);
        // Attack states are one less than the milliseconds, so the default 30 ms gives state 29.
        attackKnob.setState(((int) attack) - 1);
        attackLabel.setText(String.format("%.0f", Float.valueOf(attack)).concat("mS"));
        attackKnob.setOnStateChanged(new AttackKnobListener(attackKnob, attackLabel));
        float release = MainActivity.appPrefs.prefs.getFloat("limiter_relese_time", 300.0f);
        // Release uses 10 ms steps offset by one: the default 300 ms gives (300 - 1) / 10 = 29
        // after integer division.
        releaseKnob.setState(((int) (release - 1.0f)) / 10);
        releaseLabel.setText(String.format("%.0f", Float.valueOf(release)).concat("mS"));
        releaseKnob.setOnStateChanged(new ReleaseKnobListener(releaseLabel, releaseKnob));
        ((ImageButton) popupView.findViewById(R.id.CompressorResetImgBtn)).setOnClickListener(new ResetButtonListener(thresholdKnob, ratioKnob, attackKnob, releaseKnob, postGainSeekBar));
    }
}
