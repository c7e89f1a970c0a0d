package unnamed;

import android.view.LayoutInflater;
import android.view.View;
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
        MainActivity activity2 = activity;
        // Restarts the engine on this session when the equalizer lacks control or the engine is
        // not ready, before any popup is built.
        if (!hasControl || !MainActivity.isEffectActive()) {
            activity2.startAudioEngine(MainActivity.audioSessionId);
        }
        new EffectsLogger();
        view.getContext();
        LayoutInflater layoutInflater = (LayoutInflater) activity2.getSystemService("layout_inflater");
        View view2 = layoutInflater.inflate(R.layout.popup_compressor, null);
        // -1 by -1 is MATCH_PARENT on both axes, so the popup covers the screen; true makes it
        // focusable.
        PopupWindow popupWindow = new PopupWindow(view2, -1, -1, true);
        // Gravity value 17 is CENTER.
        popupWindow.showAtLocation(view, 17, 0, 0);
        view2.setOnTouchListener(new DismissOnTouchListener(popupWindow));
        Knob knob = (Knob) view2.findViewById(R.id.trhknob);
        TextView textView = (TextView) view2.findViewById(R.id.ThrKnobLevelLabel);
        Knob knob2 = (Knob) view2.findViewById(R.id.ratioknob);
        TextView textView2 = (TextView) view2.findViewById(R.id.RatioKnobLevelLabel);
        Knob knob3 = (Knob) view2.findViewById(R.id.attckknob);
        TextView textView3 = (TextView) view2.findViewById(R.id.AttackKnobLevelLabel);
        Knob knob4 = (Knob) view2.findViewById(R.id.releaseknob);
        TextView textView4 = (TextView) view2.findViewById(R.id.ReleaseKnobLevelLabel);
        SeekBar seekBar = (SeekBar) view2.findViewById(R.id.PostGainCompressorSeekBar);
        TextView textView5 = (TextView) view2.findViewById(R.id.PostGainLevelLabel);
        seekBar.setOnSeekBarChangeListener(new PostGainSeekListener(textView5));
        float f = MainActivity.appPrefs.prefs.getFloat("limiter_post_gain", 0.0f);
        // Post gain is stored in dB; the seek bar counts tenths, so 1.5 becomes progress 15.
        seekBar.setProgress((int) (f * 10));
        knob.setOnStateChanged(new ThresholdKnobListener(textView, knob));
        float f2 = MainActivity.appPrefs.prefs.getFloat("limiter_threshold", -4.0f);
        // Threshold is stored as negative dB and the knob holds its magnitude: -4.0 gives state 4.
        // The cast truncates toward zero.
        knob.setState(((int) f2) * -1);
        textView.setText(String.format("%.0f", Float.valueOf(f2)).concat(" dB"));
        float f3 = MainActivity.appPrefs.prefs.getFloat("limiter_ratio", 3.0f);
        // Knob state 0 is a 1:1 ratio, so 3.0 gives state 2.
        knob2.setState(((int) f3) - 1);
        textView2.setText(String.format("%.0f", Float.valueOf(f3)).concat(":1"));
        knob2.setOnStateChanged(new RatioKnobListener(knob2, textView2));
        float f4 = MainActivity.appPrefs.prefs.getFloat("limiter_attack_time", 30.0f);
        // Attack in ms, offset by one: 30 gives state 29.
        knob3.setState(((int) f4) - 1);
        textView3.setText(String.format("%.0f", Float.valueOf(f4)).concat("mS"));
        knob3.setOnStateChanged(new AttackKnobListener(knob3, textView3));
        float f5 = MainActivity.appPrefs.prefs.getFloat("limiter_relese_time", 300.0f);
        // Release uses 10 ms steps after a 1 ms offset: 300 gives (299)/10 = 29.
        knob4.setState(((int) (f5 - 1.0f)) / 10);
        textView4.setText(String.format("%.0f", Float.valueOf(f5)).concat("mS"));
        knob4.setOnStateChanged(new ReleaseKnobListener(textView4, knob4));
        ((ImageButton) view2.findViewById(R.id.CompressorResetImgBtn)).setOnClickListener(new ResetButtonListener(knob, knob2, knob3, knob4, seekBar));
    }
}
