/*
 * Runs the app's Play Billing work. startBilling opens a client whose setup listener restores or
 * offers the "ads_free" product, and refreshProPrice opens a separate client only to cache that
 * product's price. The activity and preferences fields are shared state that the listener classes
 * read back through the manager. acknowledgePurchase and disconnectClient are static helpers those
 * listeners call to finish a purchase or close a client.
 */
package com.obtatec.SoundEnhancer;

import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

import unnamed.AcknowledgeCallback;
import unnamed.AcknowledgeParams;
import unnamed.Checks;
import unnamed.DefaultPurchasesCallback;
import unnamed.PendingPurchasesConfig;
import unnamed.PlayBillingClient;
import unnamed.PlayBillingClientImpl;
import unnamed.PrefsHolder;

public final class BillingManager {

    public MainActivity activity;
    public PrefsHolder preferences;

    public interface PurchaseCallback {
    }

    public final void startBilling(MainActivity activity, boolean restoreOnly, PurchaseCallback callback) {
        // The purchases listener must be handed to the builder before the client exists. It
        // therefore gets this one-element holder and reads the client from slot 0 only when an
        // update arrives.
        PlayBillingClient[] clients = new PlayBillingClient[1];
        PlayBillingClient.Builder builder = new PlayBillingClient.Builder(this.activity);
        builder.pendingPurchases = new PendingPurchasesConfig(2);
        builder.purchasesListener = new PurchaseUpdateListener(this, clients, callback);
        PlayBillingClientImpl client = builder.build();
        clients[0] = client;
        client.startConnection(new BillingSetupListener(client, callback, this, activity, restoreOnly));
    }

    public final void refreshProPrice() {
        // Local cache expiration time is 1 week
        long CACHE_EXPIRATION_TIME = 7 * 24 * 60 * 60 * 1000;
        long lastTimeStamp = this.preferences.prefs.getLong("pro_version_price_time_stamp", 0);
        long currentTimeStamp = System.currentTimeMillis();

        // The price is fetched when no timestamp was ever stored (0) or the stored one is older
        // than 604,800,000 ms. For example, a timestamp eight days old gives a difference of
        // 691,200,000 ms and triggers a fetch.
        if (lastTimeStamp == 0 || (currentTimeStamp - lastTimeStamp) > CACHE_EXPIRATION_TIME) {
            PlayBillingClient.Builder builder = new PlayBillingClient.Builder(this.activity);
            builder.purchasesListener = new DefaultPurchasesCallback(1);
            builder.pendingPurchases = new PendingPurchasesConfig(2);
            PlayBillingClientImpl client = builder.build();
            client.startConnection(new PriceCacheFetcher(this, client));
        }
    }

    public static void acknowledgePurchase(BillingManager manager, PlayBillingClient billingClient, Purchase purchase) {
        JSONObject jsonObject = purchase.c; // contains original JSON data
        // The token is read from "token" and falls back to "purchaseToken" only when "token" is
        // absent.
        String token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
        if (token != null) {
            AcknowledgeParams acknowledgePurchaseParams = new AcknowledgeParams();
            acknowledgePurchaseParams.purchaseToken = token;
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgeCallback(manager, billingClient));
        } else {
            Checks.fail("Purchase token must be set");
        }
    }

    // Ends the connection of the client if it is ready
    public static void disconnectClient(BillingManager manager, PlayBillingClient client) {
        if (client != null) {
            if (((PlayBillingClientImpl) client).isReady()) {
                client.endConnection();
            }
        }
    }
}
