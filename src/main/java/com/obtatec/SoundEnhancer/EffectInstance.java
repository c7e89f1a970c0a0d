/*
 * Keeps app-wide static audio effect references, builds an equalizer for a given audio session,
 * and logs when the application is created.
 */
package com.obtatec.SoundEnhancer;

import android.app.Application;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.util.Log;

public class EffectInstance extends Application {

    public static volatile Equalizer equalizer;
    public static volatile LoudnessEnhancer loudnessEnhancer;



    public static Equalizer getEqualizerInstance(int id){

        // The maximum priority asks for control of this session's equalizer, and each call
        // replaces the shared static field.
        equalizer = new Equalizer(Integer.MAX_VALUE, id);

        Log.d("DevSession", "AudioEffect getEqualizerInstance ID: "+ id);
        return equalizer;
    }



    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("EffectInstance","onCreate: EFFECTINSTANCE CREATED");

    }



}
