// Stand-in for Play Billing's ProductDetailsResponseListener.
package unnamed;

import com.android.billingclient.api.BillingResult;

public interface ProductDetailsCallback {
    void onProductDetails(BillingResult result, ProductDetailsList details);
}
