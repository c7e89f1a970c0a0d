package unnamed;

import android.util.Log;

// Told when the Mobile Ads SDK has finished its initialisation
public final class AdsInitListener {

    public final void onInitializationComplete(String status) {
        Log.d("Ads", "Mobile Ads initialization complete: " + status);
    }
}
