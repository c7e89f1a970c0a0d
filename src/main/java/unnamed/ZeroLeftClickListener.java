/*
 * The left zero button resets the equalizer bands through MainActivity.resetBands, the same call
 * the right zero button makes.
 */
package unnamed;

import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class ZeroLeftClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ZeroLeftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.resetBands(activity);
    }
}
