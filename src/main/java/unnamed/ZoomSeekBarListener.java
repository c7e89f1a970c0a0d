/*
 * Follows the zoom slider. Each progress change becomes a factor, which is written into slot 0 of
 * the zoom array, shown as a percent and applied to the activity's bars.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.obtatec.SoundEnhancer.MainActivity;

public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    public final double[] zoom;
    public final TextView label;

    public ZoomSeekBarListener(MainActivity activity, double[] zoom, TextView label) {
        this.activity = activity;
        this.zoom = zoom;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0..100 gives factors 0.5..1.5 (50 = 1.0), applied to the bars at once.
        zoom[0] = 0.5 + progress / 100.0;
        // Progress 75 gives a factor of 1.25, shown as "125%".
        label.setText(Math.round(zoom[0] * 100) + "%");
        activity.applyZoom(zoom[0]);
    }

    /**
     * Nothing is needed when a touch starts or stops, because each progress change is already
     * applied.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
