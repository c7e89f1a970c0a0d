package unnamed;

import android.content.Intent;

import com.obtatec.SoundEnhancer.MusicNotificationListenerService;

/**
 * The held TRACK_INFO broadcast whose art is only the app icon. The service posts it 400 ms
 * later and removes it when a newer update goes out first.
 */
public final class DelayedTrackBroadcast implements Runnable {
    public final MusicNotificationListenerService service;
    public final Intent intent;
    public final byte[] albumArtBytes;
    public final boolean isForced;

    public DelayedTrackBroadcast(MusicNotificationListenerService service, Intent intent, byte[] albumArtBytes, boolean isForced) {
        this.service = service;
        this.intent = intent;
        this.albumArtBytes = albumArtBytes;
        this.isForced = isForced;
    }

    @Override
    public final void run() {
        service.pendingFallback = null;
        service.broadcastTrackInfo(intent, albumArtBytes, isForced);
    }
}
