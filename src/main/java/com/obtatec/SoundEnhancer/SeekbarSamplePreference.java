package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;

import com.obtatec.soundenhancer.R;

import unnamed.BufferSizes;
import unnamed.PreferenceHolder;

public class SeekbarSamplePreference extends Preference {

    public int progress;

    public static String labelFor(int progress) {
        switch (progress) {
            case 0: return "Min";
            case 1: return "" + 2048; // 256 * 8
            case 2: return "" + 4096; // 512 * 8
            case 3: return "" + 8192; // 1024 * 8
            case 4: return "" + 16384;// 2048 * 8
        }

        return "WTF";
    }

    public SeekbarSamplePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 0;
        O = R.layout.buffer_preference_seekbar;
    }

    @Override
    public final void l(PreferenceHolder holder) {
        super.l(holder);

        SeekBar seekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        TextView label = (TextView) holder.findViewById(R.id.seekbar_value);


        seekBar.setProgress(progress);
        label.setText(labelFor(progress));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                progress = value;
                label.setText(labelFor(value));
                // Save the current item selected in shared preferences
                u(progress);

                // Set new buffer size and update the equalizer
                MainActivity.bufferSize = BufferSizes.values(5)[progress];
                DynamicsHelper.setEqEnabled(true, MainActivity.bufferSize, MainActivity.loadBandParams(l), l);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    @Override
    public final void s(Object defaultValue) {
        int defaultValueInt = 0;
        if (defaultValue != null) {
            defaultValueInt = (int) defaultValue;
        }
        progress = d(defaultValueInt);
    }

}
