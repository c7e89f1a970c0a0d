package com.obtatec.SoundEnhancer;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.robolectric.android.controller.ActivityController;

import unnamed.PlayBillingClientImpl;

/**
 * Switches the billing stand-in to paid, from test code only: the user buys the pro version in the
 * purchase flow, or already owns it. The stand-in's lists are static: AppTestSupport's
 * resetProcessState() empties them before each test.
 */
public final class BillingTestSupport {

    /** A purchase of the pro version as the store reports it; purchaseState 4 is pending. */
    public static Purchase proPurchase(int purchaseState, boolean acknowledged) {
        try {
            return new Purchase("{\"orderId\":\"GPA.1\",\"productIds\":[\"ads_free\"],\"purchaseState\":"
                    + purchaseState + ",\"purchaseToken\":\"token-1\",\"acknowledged\":" + acknowledged + "}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The purchase flow (Remove ads, then Get pro) buys this purchase. */
    public static Purchase buyInFlow(Purchase purchase) {
        PlayBillingClientImpl.flowPurchase = purchase;
        return purchase;
    }

    /** The store already holds this purchase: the app's restore finds it. */
    public static Purchase own(Purchase purchase) {
        PlayBillingClientImpl.OWNED.add(purchase);
        return purchase;
    }

    /**
     * The main screen of a user who owns the pro version: the start-up restore stores it, and the
     * first start's recreate() comes up as the pro version.
     */
    public static ActivityController<MainActivity> startPro() {
        own(proPurchase(0, true));
        return AppTestSupport.startMain();
    }

    public static void reset() {
        PlayBillingClientImpl.OWNED.clear();
        PlayBillingClientImpl.flowPurchase = null;
    }
}
