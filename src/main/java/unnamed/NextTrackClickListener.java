package unnamed;

import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class NextTrackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public NextTrackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 87 is the next media key, sent to the remembered player.
        activity.sendMediaKey(87);
    }
}
