/*
 * Looks up the equalizer band sliders and their two rows of labels in a layout and stores them in
 * the activity's shared static arrays. Also dims image buttons that are disabled.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.obtatec.SoundEnhancer.MainActivity;
import com.obtatec.soundenhancer.R;

public final class ViewUtils {

    /**
     * The three id tables run in parallel: index i of each belongs to band i, so their order must
     * follow the band order.
     */
    private static final int[] SEEK_BARS = {R.id.bandSeekBar0, R.id.bandSeekBar1, R.id.bandSeekBar2, R.id.bandSeekBar3, R.id.bandSeekBar4,
            R.id.bandSeekBar5, R.id.bandSeekBar6, R.id.bandSeekBar7, R.id.bandSeekBar8, R.id.bandSeekBar9};
    private static final int[] DB_LABELS = {R.id.bandDbLabel0, R.id.bandDbLabel1, R.id.bandDbLabel2, R.id.bandDbLabel3, R.id.bandDbLabel4,
            R.id.bandDbLabel5, R.id.bandDbLabel6, R.id.bandDbLabel7, R.id.bandDbLabel8, R.id.bandDbLabel9};
    private static final int[] VALUE_LABELS = {R.id.bandValueLabel0, R.id.bandValueLabel1, R.id.bandValueLabel2, R.id.bandValueLabel3, R.id.bandValueLabel4,
            R.id.bandValueLabel5, R.id.bandValueLabel6, R.id.bandValueLabel7, R.id.bandValueLabel8, R.id.bandValueLabel9};

    // Fills slots 0..9 of the band slider and label arrays from root
    public static void bindEqualizerViews(View root) {
        // MainActivity.bandCount must not exceed ten, the length of each id table, and each
        // destination array needs at least bandCount slots.
        for (int i = 0; i < MainActivity.bandCount; i++) {
            MainActivity.bandSeekBars[i] = root.findViewById(SEEK_BARS[i]);
            MainActivity.bandDbLabels[i] = root.findViewById(DB_LABELS[i]);
            MainActivity.bandValueLabels[i] = root.findViewById(VALUE_LABELS[i]);
        }
    }

    // Full opacity when enabled, 20% when disabled
    public static void setEnabledAppearance(ImageButton button, boolean enabled) {
        // Alpha is reset to full first, so a button that was disabled before regains full opacity
        // when it is enabled again.
        button.setAlpha(1.0f);
        button.setEnabled(enabled);
        if (!enabled) button.setAlpha(0.2f);
    }
}
