package unnamed;

import android.content.DialogInterface;

import com.obtatec.SoundEnhancer.MainActivity;

// Developer billing option: gives up the purchased pro version on this device (ads come back)
public final class ConsumePurchasesClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "AdFreeVersion", false);
    }
}
