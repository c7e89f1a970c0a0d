package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

// Purchase listener of the price-cache client, which never starts a purchase flow
public final class DefaultPurchasesCallback implements PurchasesUpdateCallback {
    public final int kind;

    public DefaultPurchasesCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.d("AppBilling", "Purchases updated on the price client: " + result.a);
    }
}
