package unnamed;

import android.util.Log;

import com.google.android.gms.internal.consent_sdk.zza;
import com.obtatec.SoundEnhancer.MainActivity;

// The consent information is up to date; the settings screen offers the privacy options when required
public final class ConsentUpdateListener {
    public final MainActivity activity;

    public ConsentUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onConsentInfoUpdateSuccess() {
        Log.d("Consent", "Consent info updated, privacy options: "
                + zza.zza(activity).zzb().getPrivacyOptionsRequirementStatus());
    }
}
