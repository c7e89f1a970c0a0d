package unnamed;

import com.obtatec.SoundEnhancer.BillingSetupListener;

// Connects the billing client again after the service was lost
public final class ReconnectTask implements Runnable {
    public final BillingSetupListener listener;
    public final PlayBillingClientImpl client;

    public ReconnectTask(BillingSetupListener listener, PlayBillingClientImpl client) {
        this.listener = listener;
        this.client = client;
    }

    @Override
    public final void run() {
        client.startConnection(listener);
    }
}
