package unnamed;

import android.util.Log;

/**
 * Implementa i callback di {@link RemoteConfigClient} per il fetch del remote config.
 */
public class RemoteConfigFetchListener implements OnCompleteListener, RemoteConfigClient.RemoteConfigClientCallback {

    public final RemoteConfigProvider provider;

    public RemoteConfigFetchListener(RemoteConfigProvider provider) {
        this.provider = provider;
    }


    @Override
    public void onComplete(Task task) {
        // A failed fetch is only logged.
        if (task.isSuccessful()) {
            Log.d("RemoteConfig", "Fetch completato. Configurazione aggiornata: "
                    + task.getResult()
                    +" | ads_enable=" + provider.configManager.isAdsEnabled());
        } else {
            Log.e("RemoteConfig", "Fetch fallito, uso configurazione precedente/default", task.getException());
        }
    }



}
