package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.obtatec.SoundEnhancer.MainActivity;

import it.beppi.knoblibrary.Knob;

/**
 * Music volume: the inverse of the volume-to-state mapping in MainActivity.update.
 */
public final class VolumeKnobListener implements Knob.OnStateChanged {
    public final MainActivity activity;

    public VolumeKnobListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onState(int state) {
        // MainActivity disables the knob while it follows the system volume.
        if (!activity.volumeKnob.isEnabled()) {
            return;
        }
        int volume = Math.round(ProgressToGainMapper.toGain(state, activity.volumeStepCount, 0f, activity.maxStreamVolume));
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        VibrateToggleListener.tick(activity);
    }
}
