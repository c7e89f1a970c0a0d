/*
 * Forwards a tap on the play button to the activity as KEYCODE_MEDIA_PLAY_PAUSE, a single key that
 * toggles between playing and paused.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class PlayClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PlayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Sent to the remembered player.
        activity.sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }
}
