/*
 * Keeps the billing manager and client for one acknowledge request. When the response arrives, it
 * logs the code and passes both to BillingManager.disconnectClient.
 */
package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.obtatec.SoundEnhancer.BillingManager;

// The acknowledge step ends the billing interaction: the client is disconnected afterwards
public final class AcknowledgeCallback {
    public final BillingManager manager;
    public final PlayBillingClient client;

    public AcknowledgeCallback(BillingManager manager, PlayBillingClient client) {
        this.manager = manager;
        this.client = client;
    }

    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        Log.d("AppBilling", "Purchase acknowledged, response code: " + result.a);
        // Runs for any response code, so a failed acknowledge also ends the connection.
        BillingManager.disconnectClient(manager, client);
    }
}
