package com.obtatec.SoundEnhancer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AudioEventBus;

/**
 * Hands the audio-effect control-session broadcasts on to AudioEventBus; MainActivity.update
 * moves the effects to the session they name.
 */
public class AudioSessionsBroadcastRecevier extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        AudioEventBus.instance.dispatch(intent);
    }
}
