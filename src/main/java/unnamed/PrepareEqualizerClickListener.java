/*
 * Calls the activity's startAudioEngine with the session ID held in MainActivity's static
 * audioSessionId, whichever dialog button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtatec.SoundEnhancer.MainActivity;

// Developer option: restarts the audio engine on the current session
public final class PrepareEqualizerClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public PrepareEqualizerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startAudioEngine(MainActivity.audioSessionId);
    }
}
