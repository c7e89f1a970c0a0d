package unnamed;

import android.content.DialogInterface;

import com.obtatec.SoundEnhancer.MainActivity;

public final class RebootConfirmListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RebootConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An app cannot reboot the device: it releases its effects and closes, and the user
        // reboots.
        dialog.dismiss();
        MainActivity.exitApp(activity);
    }
}
