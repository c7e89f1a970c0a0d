// Stand-in for Play Billing's PurchasesUpdatedListener: the end of a purchase flow.
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdateCallback {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
