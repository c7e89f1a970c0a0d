package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obtatec.SoundEnhancer.DynamicsHelper;
import com.obtatec.SoundEnhancer.EffectInstance;
import com.obtatec.SoundEnhancer.MainActivity;

// Developer option: prepares the equalizer and the dynamics chain through the static calls alone,
// without the activity's engine start (no foreground service)
public final class PrepareLocalCallsClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = ((Dialog) dialog).getContext();
        MainActivity.releaseAllEffects(context);
        MainActivity.equalizer = EffectInstance.getEqualizerInstance(MainActivity.audioSessionId);
        MainActivity.equalizer.setEnabled(true);
        DynamicsHelper.setEqEnabled(true, MainActivity.bufferSize, MainActivity.loadBandParams(context), context);
    }
}
