/*
 * Takes the result of the product details query and either hands the product whose id is
 * "ads_free" to the client's billing flow, or shows an error toast and disconnects the client
 * through the manager.
 */
package unnamed;

import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.obtatec.SoundEnhancer.BillingManager;
import com.obtatec.SoundEnhancer.MainActivity;
import com.obtatec.soundenhancer.R;

// Launches the purchase flow of the pro version once its details arrive; PurchaseUpdateListener gets the result
public final class PurchaseFlowLauncher implements ProductDetailsCallback {
    public final BillingManager manager;
    public final PlayBillingClientImpl client;
    public final MainActivity activity;

    public PurchaseFlowLauncher(BillingManager manager, PlayBillingClientImpl client, MainActivity activity) {
        this.manager = manager;
        this.client = client;
        this.activity = activity;
    }

    @Override
    public final void onProductDetails(BillingResult result, ProductDetailsList details) {
        // The details list is searched only when result.a is 0; any other value goes straight to
        // the toast and disconnect.
        if (result.a == 0) {
            for (ProductInfo product : details.items) {
                if ("ads_free".equals(product.productId)) {
                    client.launchBillingFlow(activity, product);
                    // Returning here skips the disconnect, so the client stays connected for the
                    // purchase flow. A nonzero code, an empty list or no "ads_free" entry all
                    // reach the error path.
                    return;
                }
            }
        }
        Toast.makeText(activity, R.string.PurchaseError, Toast.LENGTH_LONG).show();
        BillingManager.disconnectClient(manager, client);
    }
}
