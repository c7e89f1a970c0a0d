// Stand-in for the Mobile Ads SDK's initialisation singleton (behind MobileAds.initialize): there is
// no ads service here, so no manager is bound and initialisation completes at once.
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class MobileAdsSettingManager {
    private static final MobileAdsSettingManager INSTANCE = new MobileAdsSettingManager();

    public final Object initLock = new Object();
    public final Object managerLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final List<AdsInitListener> initListeners = new ArrayList<>();
    public AdManagerClient adManager;
    public InterstitialPreloader interstitialPreloader;
    public RewardedPreloader rewardedPreloader;
    public AppOpenPreloader appOpenPreloader;

    public static MobileAdsSettingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gives a plain state string, while the SDK gives an InitializationStatus object with a state
     * for each adapter.
     */
    public String getInitializationStatus() {
        return initialized ? "READY" : "NOT_READY";
    }

    public void ensureManager(Context context) throws RemoteException {
    }

    public void initializeOnCallingThread() {
        synchronized (initLock) {
            initialized = true;
            initializing = false;
        }
        for (AdsInitListener listener : initListeners) {
            listener.onInitializationComplete(getInitializationStatus());
        }
        initListeners.clear();
    }
}
