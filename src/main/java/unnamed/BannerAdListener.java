package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

// The banner's ad listener: a loaded banner is marked and shown; a failed load is retried up to
// three times, one second later per retry (BackgroundTask kind 0)
public final class BannerAdListener {
    public final AdManager manager;
    public final View container;

    public BannerAdListener(AdManager manager, View container) {
        this.manager = manager;
        this.container = container;
    }

    public final void onAdLoaded() {
        manager.bannerLoaded = true;
        container.setVisibility(View.VISIBLE);
        Log.d("AdManager", "Banner loaded.");
    }

    public final void onAdFailedToLoad(int errorCode) {
        Log.d("AdManager", "Banner failed to load, error " + errorCode + ", retry " + manager.retryCount);
        if (manager.retryCount < 3) {
            manager.retryCount++;
            new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask(manager, 0), manager.retryCount * 1000L);
        }
    }
}
