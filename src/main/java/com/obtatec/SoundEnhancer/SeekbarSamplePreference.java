/*
 * A settings row whose seek bar picks a buffer size by index, 0 to 4. The index is kept in
 * progress, persisted as an int and shown through labelFor. On each change it also sets
 * MainActivity.bufferSize before the equalizer is re-enabled with that size.
 */
package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.obtatec.soundenhancer.R;

import unnamed.SampleBufferSizes;

public class SeekbarSamplePreference extends Preference {

    public int progress;

    /**
     * Maps an index to its label; any value outside 0 to 4 gets the fallback text.
     */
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
        setLayoutResource(R.layout.buffer_preference_seekbar);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        SeekBar seekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        TextView label = (TextView) holder.findViewById(R.id.seekbar_value);


        // The stored index is applied before the listener is attached, so this bind-time
        // setProgress does not reach the new listener.
        seekBar.setProgress(progress);
        label.setText(labelFor(progress));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // fromUser is not checked, so a programmatic change also persists and re-applies
                // the size. The value indexes SampleBufferSizes.values(5), so it must stay below
                // that array's length.
                progress = value;
                label.setText(labelFor(value));
                // Save the current item selected in shared preferences
                persistInt(progress);

                // Set new buffer size and update the equalizer
                MainActivity.bufferSize = SampleBufferSizes.values(5)[progress];
                DynamicsHelper.setEqEnabled(true, MainActivity.bufferSize, MainActivity.loadBandParams(getContext()), getContext());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {
        int defaultValueInt = 0;
        if (defaultValue != null) {
            defaultValueInt = (int) defaultValue;
        }
        // A persisted value wins, and the default applies only when nothing was saved; a null
        // default becomes 0.
        progress = getPersistedInt(defaultValueInt);
    }

}
