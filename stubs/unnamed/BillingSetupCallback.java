// Stand-in for Play Billing's BillingClientStateListener.
package unnamed;

import com.android.billingclient.api.BillingResult;

public interface BillingSetupCallback {
    void onSetupFinished(BillingResult result);

    void onServiceDisconnected();
}
