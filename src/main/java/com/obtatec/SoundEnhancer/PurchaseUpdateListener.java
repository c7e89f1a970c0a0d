/*
 * Receives purchase results from the client built in startBilling. Every non-pending "ads_free"
 * purchase is acknowledged and unlocks the ad-free flag with a confirmation toast. Otherwise the
 * user is told of a pending purchase, a cancellation or an error, and the client is closed. The
 * client comes from the one-element array that startBilling fills after building it.
 */
package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obtatec.soundenhancer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlayBillingClient;
import unnamed.PrefsHolder;
import unnamed.PrefsUtil;
import unnamed.PurchasesUpdateCallback;

public final class PurchaseUpdateListener implements PurchasesUpdateCallback {
    public final BillingManager manager;
    public final PlayBillingClient[] clients;
    public final BillingManager.PurchaseCallback callback;

    public PurchaseUpdateListener(BillingManager manager, PlayBillingClient[] clients, BillingManager.PurchaseCallback callback) {
        this.manager = manager;
        this.clients = clients;
        this.callback = callback;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        PrefsHolder preferences = this.manager.preferences;
        Context activity = this.manager.activity;
        PlayBillingClient[] clientsCopy = this.clients;

        // A success code with a null list falls through to the generic error branch at the end.
        if (result.a == 0 && purchases != null) {
            // purchases updated
            boolean purchased = false;
            // Unlike PurchaseRestorer, this loop does not stop at the first match, so each
            // matching purchase in the update is acknowledged.
            for (Purchase purchase : purchases) {
                // purchaseState 4 marks a pending purchase
                if (purchase.a().contains("ads_free") && purchase.c.optInt("purchaseState", 1) != 4) {
                    BillingManager.acknowledgePurchase(manager, clientsCopy[0], purchase);
                    purchased = true;
                }
            }
            // The client is not closed in this branch because acknowledgePurchase has just started
            // an acknowledgement on it.
            if (purchased) {
                // update UI/app logic for purchase success
                Toast.makeText(activity, R.string.ProVersionActivated, Toast.LENGTH_SHORT).show();
                if (!preferences.isAdFree()) {
                    PrefsUtil.putBoolean(preferences.prefs, "AdFreeVersion", true);
                }

                if (callback != null) {
                    Log.d("BillingManager", "Purchase restored");
                }

            } else {
                // for pending purchases show a message
                for (Purchase purchase : purchases) {
                    // Only the first pending "ads_free" purchase shows the toast. The client is
                    // closed even when nothing is pending.
                    if (purchase.c.optInt("purchaseState", 1) == 4) {
                        // product with this SKU is waiting
                        ArrayList<String> purchasedSkus = purchase.a();
                        if (purchasedSkus.contains("ads_free")) {
                            // our version SKU is pending
                            Toast.makeText(activity, R.string.PurchasePending, Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
                BillingManager.disconnectClient(manager, clientsCopy[0]);
            }

        } else if (result.a == 1) {
            // display message that purchase was canceled
            Toast.makeText(activity, activity.getString(R.string.PurchaseCancelled) + "\nERROR CODE: " + result.a, Toast.LENGTH_LONG).show();
            // Only code 1 reaches this branch, so the toast above always ends with "ERROR CODE:
            // 1".
            BillingManager.disconnectClient(manager, clientsCopy[0]);
        } else {
            // handle any other error codes
            Toast.makeText(activity, activity.getString(R.string.PurchaseError) + "\nERROR CODE: " + result.a,
                    Toast.LENGTH_LONG).show();
            BillingManager.disconnectClient(manager, clientsCopy[0]);
        }
    }
}
