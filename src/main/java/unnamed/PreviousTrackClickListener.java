package unnamed;

import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class PreviousTrackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PreviousTrackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 88 is the previous media key, sent to the remembered player.
        activity.sendMediaKey(88);
    }
}
