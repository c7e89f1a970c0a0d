/*
 * Receives Android broadcasts, logs each action, and passes Spotify metadata-change and
 * playback-state-change intents to the shared AudioEventBus instance; other actions are only
 * logged.
 */
package com.obtatec.SoundEnhancer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.AudioEventBus;

/**
 * Forwards Spotify metadata and playback-state broadcasts to AudioEventBus; other actions
 * are only logged.
 */
public class SpotifyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        Log.d("DevMedia: ", action);
        // Metadata dispatch is wrapped so that an exception from the bus is logged instead of
        // propagating. The return keeps this action from reaching the playback check.
        if (action.equals("com.spotify.music.metadatachanged")) {
            try {
                AudioEventBus.instance.dispatch(intent);
            } catch (Exception e) {
                Log.d("Dev", "ObservableObject.getInstance()");
            }
            return;
        }
        if (action.equals("com.spotify.music.playbackstatechanged")) {
            AudioEventBus.instance.dispatch(intent);
        }
    }
}
