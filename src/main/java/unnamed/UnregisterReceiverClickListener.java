package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.obtatec.SoundEnhancer.MainActivity;

// Developer option: stops listening for audio session broadcasts (registered on the application context)
public final class UnregisterReceiverClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (MainActivity.audioSessionsReceiver != null) {
            ((Dialog) dialog).getContext().getApplicationContext().unregisterReceiver(MainActivity.audioSessionsReceiver);
        }
        MainActivity.audioSessionsReceiver = null;
    }
}
