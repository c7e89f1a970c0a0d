package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class TrackInfoClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public TrackInfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Without notification access the bar shows "open_player_bar", so the tap opens the
        // screen that grants it; otherwise it opens the player.
        if (PlayerAccessHelper.isPlayerAccessMissing(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } else {
            MainActivity.launchMusicPlayer(activity);
        }
    }
}
