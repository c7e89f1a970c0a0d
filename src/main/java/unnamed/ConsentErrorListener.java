package unnamed;

import android.util.Log;

// A failed consent update is only logged; the app goes on
public final class ConsentErrorListener {

    public final void onConsentInfoUpdateFailure(String message) {
        Log.w("Consent", "Consent info update failed: " + message);
    }
}
