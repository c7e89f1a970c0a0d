package unnamed;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Registered on Settings.System, which changes when a stream volume does. The AudioManager is
 * what MainActivity.update takes for a volume change.
 */
public final class VolumeContentObserver extends ContentObserver {
    public AudioManager audioManager;

    public VolumeContentObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        AudioEventBus.instance.dispatch(audioManager);
    }
}
