/*
 * The right zero button calls MainActivity.resetBands with its activity, exactly as the left zero
 * button's listener does.
 */
package unnamed;

import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class ZeroRightClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ZeroRightClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.resetBands(activity);
    }
}
