/*
 * Handles the setup result of the client opened by startBilling. On success it passes a
 * PurchaseRestorer, which carries the same client, callback, activity and restore flag, to
 * queryPurchasesAsync. On failure it reports the error and closes the client. A lost service
 * connection is retried a limited number of times.
 */
package com.obtatec.SoundEnhancer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.obtatec.soundenhancer.R;

import unnamed.BillingSetupCallback;
import unnamed.PlayBillingClientImpl;
import unnamed.ReconnectTask;

public final class BillingSetupListener implements BillingSetupCallback {
    public final BillingManager manager;
    public final PlayBillingClientImpl client;
    public final MainActivity activity;
    public final boolean restoreOnly;
    public final BillingManager.PurchaseCallback callback;
    public int retryCount;

    public BillingSetupListener(PlayBillingClientImpl client, BillingManager.PurchaseCallback callback, BillingManager manager, MainActivity activity, boolean restoreOnly) {
        this.manager = manager;
        this.client = client;
        this.activity = activity;
        this.restoreOnly = restoreOnly;
        this.callback = callback;
        this.retryCount = 0;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        int responseCode = result.a;
        PlayBillingClientImpl client = this.client;
        BillingManager.PurchaseCallback callback = this.callback;
        BillingManager manager = this.manager;

        if (responseCode == 0) {
            // query purchases
            PurchaseRestorer purchaseRestorer = new PurchaseRestorer(client, callback, manager, this.activity, restoreOnly);
            client.queryPurchasesAsync(purchaseRestorer);

        } else {
            // Billing setup failed
            if (!restoreOnly || callback != null) {
                Toast.makeText(manager.activity, R.string.PurchaseError, Toast.LENGTH_LONG).show();
            }
            if (callback != null) {
                Log.d("BillingManager", "Purchase not restored");
            }
            BillingManager.disconnectClient(manager, client);
        }
    }

    @Override
    public final void onServiceDisconnected() {
        // Up to three reconnects are posted on the main looper, after 1, 2 and 3 seconds.
        // retryCount is never reset here, so a fourth disconnect is ignored.
        if (retryCount < 3) {
            retryCount++;
            new Handler(Looper.getMainLooper()).postDelayed(new ReconnectTask(this, client), retryCount * 1000L);
        }
    }
}
