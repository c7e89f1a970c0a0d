package unnamed;

import android.content.DialogInterface;

import com.obtatec.SoundEnhancer.MainActivity;

// Developer billing option: queries the store and restores an owned pro version, without a purchase flow
public final class RestorePurchasesClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RestorePurchasesClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.consentHelper.startBilling(activity, true, null);
    }
}
