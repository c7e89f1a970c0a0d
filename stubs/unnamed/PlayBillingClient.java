// Stand-in for Play Billing's BillingClient and its Builder; the work is in PlayBillingClientImpl.
package unnamed;

import android.content.Context;

public abstract class PlayBillingClient {

    public abstract void acknowledgePurchase(AcknowledgeParams params, AcknowledgeCallback callback);

    public abstract void endConnection();

    public static final class Builder {
        public final Context context;
        public PendingPurchasesConfig pendingPurchases;
        public PurchasesUpdateCallback purchasesListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Play Billing throws here without a listener or pending purchases; this checks nothing.
         */
        public PlayBillingClientImpl build() {
            return new PlayBillingClientImpl(purchasesListener);
        }
    }
}
