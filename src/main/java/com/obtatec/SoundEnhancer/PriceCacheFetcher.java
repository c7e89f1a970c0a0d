/*
 * Caches the localized price and description of the "ads_free" product once the client built by
 * refreshProPrice has connected. After a successful setup it asks for that single in-app product's
 * details. It writes the price, the description and a fresh timestamp to the preferences, then
 * closes the client whatever the query returned. The stored timestamp is what refreshProPrice
 * compares against its one-week limit.
 */
package com.obtatec.SoundEnhancer;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillingSetupCallback;
import unnamed.Checks;
import unnamed.PlayBillingClientImpl;
import unnamed.ProductDetailsCallback;
import unnamed.ProductDetailsList;
import unnamed.ProductDetailsQuery;
import unnamed.PrefsHolder;
import unnamed.ProductInfo;

public final class PriceCacheFetcher implements BillingSetupCallback {
    public final BillingManager manager;
    public final PlayBillingClientImpl client;

    public PriceCacheFetcher(BillingManager manager, PlayBillingClientImpl client) {
        this.manager = manager;
        this.client = client;
    }

    @Override
    public final void onServiceDisconnected() {
        // No reconnect is attempted here. A later refreshProPrice call builds a new client if the
        // cache is still stale.
        Log.d("AppBilling", "Service Disconnected!");
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        int responseCode = result.a;
        PlayBillingClientImpl client = this.client;
        // A response code of 0 is the only value treated as a successful setup; any other code
        // closes the client without a query.
        if (responseCode == 0) {


            // The query names exactly one product, so the list handed to setProducts is never
            // empty.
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
            client.queryProductDetails(new ProductDetailsQuery(flowParams), new ProductDetailsCallback() {
                @Override
                public void onProductDetails(BillingResult billingResult, ProductDetailsList productDetailsResult) {
                    BillingManager manager = PriceCacheFetcher.this.manager;
                    if (billingResult.a == 0) {
                        List<ProductInfo> list = productDetailsResult.items;
                        // Products without a one-time offer are skipped. Only the "ads_free" id is
                        // stored, so any other result leaves the cache untouched.
                        for (ProductInfo productDetails : list) {
                            // cache price and description of the pro version
                            String productId = productDetails.productId;
                            ProductInfo.OneTimeOffer oneTimePurchaseOfferDetails = productDetails.getOneTimeOffer();
                            if (oneTimePurchaseOfferDetails == null) {
                                continue;
                            }
                            String formattedPrice = oneTimePurchaseOfferDetails.formattedPrice;
                            String desc = productDetails.description;
                            if ("ads_free".equals(productId)) {
                                // Three separate edits are applied, with the timestamp last. If
                                // the query fails or returns no matching offer, the old timestamp
                                // stays and the next refreshProPrice call fetches again.
                                SharedPreferences.Editor editor = manager.preferences.prefs.edit();
                                editor.putString("pro_version_price_cache", formattedPrice);
                                editor.apply();
                                editor = manager.preferences.prefs.edit();
                                editor.putString("pro_version_price_cache_description", desc);
                                editor.apply();
                                PrefsHolder preferences = manager.preferences;
                                long timeStamp = System.currentTimeMillis();
                                SharedPreferences.Editor editor2 = preferences.prefs.edit();
                                editor2.putLong("pro_version_price_time_stamp", timeStamp);
                                editor2.apply();
                                Log.d("AppBilling", "Pro version price cache is: " + formattedPrice + " - Description is: " + desc);
                            }
                        }
                    }
                    // Runs on success and failure alike, so each connection opened for a price
                    // fetch is closed after its single query.
                    BillingManager.disconnectClient(manager, PriceCacheFetcher.this.client);
                }
            });
        } else {
            // Billing setup failed
            BillingManager.disconnectClient(manager, client);
        }
    }
}
