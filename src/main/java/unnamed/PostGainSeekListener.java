/*
 * On every progress change, including changes not made by the user, converts the seek bar value to
 * a limiter post gain. It then stores the gain, shows it and applies it to all channels of the
 * live processor.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.obtatec.SoundEnhancer.MainActivity;

/**
 * Limiter post gain in tenths of a dB: progress 15 is 1.5 dB.
 */
public final class PostGainSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;

    public PostGainSeekListener(TextView label) {
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float postGain = progress / 10f;
        MainActivity.appPrefs.prefs.edit().putFloat("limiter_post_gain", postGain).apply();
        label.setText(String.format("%.1f", postGain).concat(" dB"));
        MainActivity.dynamicsLimiter.setPostGain(postGain);
        // The limiter is a settings object, and the change reaches the audio only once it is
        // written back to every channel.
        MainActivity.dynamicsProcessing.setLimiterAllChannelsTo(MainActivity.dynamicsLimiter);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
