package unnamed;

import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class PlayClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PlayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 85 is the play/pause media key, sent to the remembered player.
        activity.sendMediaKey(85);
    }
}
