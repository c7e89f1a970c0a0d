package unnamed;

import android.util.Log;

/**
 * Implementa i callback di {@link RemoteConfigClient} per il fetch del remote config.
 */
public class RemoteConfigFetchListener implements OnCompleteListener, RemoteConfigClient.RemoteConfigClientCallback {

    public final Object config;

    public RemoteConfigFetchListener(Object config) {
        this.config = config;
    }


    @Override
    public void onComplete(Task task) {
        // The stored config must be a RemoteConfigProvider, or this cast throws. A failed fetch is
        // only logged.
        RemoteConfigProvider config=(RemoteConfigProvider) this.config;
        if (task.isSuccessful()) {
            Log.d("RemoteConfig", "Fetch completato. Configurazione aggiornata: "
                    + task.getResult()
                    +" | ads_enable=" + config.configManager.isAdsEnabled());
        } else {
            Log.e("RemoteConfig", "Fetch fallito, uso configurazione precedente/default", task.getException());
        }
    }



}
