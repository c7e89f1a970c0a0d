package unnamed;

import android.content.DialogInterface;

import com.obtatec.SoundEnhancer.MainActivity;

// "Get pro version" in the pro dialog: starts billing with the purchase flow (restoreOnly false)
public final class ProPurchaseClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final MainActivity billingActivity;

    public ProPurchaseClickListener(MainActivity activity, MainActivity billingActivity) {
        this.activity = activity;
        this.billingActivity = billingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.consentHelper.startBilling(billingActivity, false, null);
    }
}
