/*
 * Tapping the previous-track button asks the activity to send the previous media key through
 * sendMediaKey; the listener keeps only the activity it was built with.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class PreviousTrackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PreviousTrackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Sent to the remembered player.
        activity.sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }
}
