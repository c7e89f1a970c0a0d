/*
 * Decides what to do with the purchases already owned once billing setup has succeeded. The first
 * "ads_free" purchase that is not pending unlocks the ad-free flag and is acknowledged if needed.
 * When there is no such purchase, a normal start requests the product details and hands them to
 * PurchaseFlowLauncher. A restore-only start just closes the client.
 */
package com.obtatec.SoundEnhancer;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.Checks;
import unnamed.PlayBillingClientImpl;
import unnamed.PrefsHolder;
import unnamed.PrefsUtil;
import unnamed.ProductDetailsQuery;
import unnamed.PurchaseFlowLauncher;

public final class PurchaseRestorer {
    public final BillingManager manager;
    public final BillingManager.PurchaseCallback callback;
    public final PlayBillingClientImpl client;
    public final boolean restoreOnly;
    public final MainActivity activity;

    public PurchaseRestorer(PlayBillingClientImpl client, BillingManager.PurchaseCallback callback, BillingManager manager, MainActivity activity, boolean restoreOnly) {
        this.manager = manager;
        this.callback = callback;
        this.client = client;
        this.restoreOnly = restoreOnly;
        this.activity = activity;
    }

    /**
     * The list is only read. An empty list skips the loop and reaches the branches below with
     * activePurchase still false.
     */
    public final void onPurchasesQueried(List<Purchase> purchases) {

        BillingManager manager = this.manager;
        PrefsHolder preferences = manager.preferences;
        boolean activePurchase = false;

        if (purchases.size() != 0) {
            for (Purchase purchase : purchases) {
                ArrayList<String> purchasedSkus = purchase.a();
                JSONObject jsonObject = purchase.c; // contains original JSON data
                if (purchasedSkus.contains("ads_free")) {
                    // purchaseState 4 marks a pending purchase
                    if (jsonObject.optInt("purchaseState", 1) != 4) {
                        activePurchase = true;
                        // disable ads
                        if (!preferences.isAdFree()) {
                            // The flag is written only when isAdFree reports false, so restoring
                            // on an already unlocked install makes no write.
                            PrefsUtil.putBoolean(preferences.prefs, "AdFreeVersion", true);
                        }
                        String orderId = jsonObject.optString("orderId");
                        Log.d("AppBilling", "Active Order: " + (TextUtils.isEmpty(orderId) ? null : orderId));
                        if (callback != null) {
                            Log.d("BillingManager", "Purchase restored");
                        }
                        // A missing "acknowledged" key counts as already acknowledged, so the
                        // client is closed at once instead of acknowledging.
                        boolean acknowledged = jsonObject.optBoolean("acknowledged", true);
                        if (!acknowledged) {
                            // acknowledge
                            BillingManager.acknowledgePurchase(manager, client, purchase);
                        } else {
                            // disconnect at the end of the interaction
                            BillingManager.disconnectClient(manager, client);
                        }
                        // Only the first owned "ads_free" purchase is handled. Because
                        // activePurchase is now true, neither branch below runs, and the client is
                        // left to the acknowledgement or the disconnect above.
                        break; // quit cycle
                    }
                }
            }
        }
        // A pending "ads_free" purchase never sets activePurchase, so in a normal start the
        // purchase flow is still launched while that purchase is pending.
        if (!activePurchase && !restoreOnly) {
            // launch purchase flow automatically
            ArrayList<ProductDetailsQuery.Product> products = new ArrayList<>();
            ProductDetailsQuery.Product.Builder params = new ProductDetailsQuery.Product.Builder();
            params.productId = "ads_free";
            params.productType = "inapp";
            products.add(params.build());

            ProductDetailsQuery.Builder flowParams = new ProductDetailsQuery.Builder();
            flowParams.setProducts(products);
            if (flowParams.products == null) {
                Checks.fail("Product list must be set to a non empty list.");
                return;
            }
            client.queryProductDetails(new ProductDetailsQuery(flowParams), new PurchaseFlowLauncher(manager, client, activity));
        } else if (!activePurchase) {
            // reset status
            if (callback != null) {
                Log.d("BillingManager", "Purchase not restored");
            }
            BillingManager.disconnectClient(manager, client);
        }
    }
}
