// Stand-in for Play Billing's client: there is no store here, so every call answers at once, on the
// calling thread, and unpaid. OWNED is the store's list of this user's purchases, and flowPurchase
// what the user buys in the purchase flow: the list is empty and flowPurchase null, so the flow ends
// cancelled (1). Only tests fill them.
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obtatec.SoundEnhancer.PurchaseRestorer;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayBillingClientImpl extends PlayBillingClient {
    public static final List<Purchase> OWNED = new ArrayList<>();
    public static Purchase flowPurchase;
    // The store's one product
    public static final String PRICE = "$1.99";
    public static final String DESCRIPTION = "Ad-free version";

    public final PurchasesUpdateCallback purchasesListener;
    public boolean ready;

    PlayBillingClientImpl(PurchasesUpdateCallback purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public void startConnection(BillingSetupCallback listener) {
        ready = true;
        listener.onSetupFinished(new BillingResult(0));
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(PurchaseRestorer restorer) {
        restorer.onPurchasesQueried(new ArrayList<>(OWNED));
    }

    public void queryProductDetails(ProductDetailsQuery query, ProductDetailsCallback callback) {
        ProductDetailsList result = new ProductDetailsList();
        for (ProductDetailsQuery.Product product : query.products) {
            result.items.add(new ProductInfo(product.productId, DESCRIPTION, PRICE));
        }
        callback.onProductDetails(new BillingResult(0), result);
    }

    public void launchBillingFlow(Activity activity, ProductInfo product) {
        if (flowPurchase == null) {
            purchasesListener.onPurchasesUpdated(new BillingResult(1), null);
        } else {
            OWNED.add(flowPurchase);
            purchasesListener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(flowPurchase));
        }
    }

    @Override
    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgeCallback callback) {
        for (Purchase purchase : OWNED) {
            if (params.purchaseToken.equals(purchase.c.optString("purchaseToken"))) {
                try {
                    purchase.c.put("acknowledged", true);
                } catch (JSONException ignored) {
                }
            }
        }
        callback.onAcknowledgePurchaseResponse(new BillingResult(0));
    }
}
