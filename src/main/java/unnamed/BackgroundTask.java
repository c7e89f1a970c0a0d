/*
 * Runnable whose action depends on kind, with the stored object cast to the type that kind needs.
 * Kind 0 loads an ad, kind 1 calls a MaterialButton helper, and any other kind starts a context
 * task on a fresh background thread.
 */
package unnamed;

import android.content.Context;

import com.google.android.material.button.MaterialButton;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object badgeView;

    public BackgroundTask(Object obj, int i) {
        this.kind = i;
        this.badgeView = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object t = this.badgeView;
        switch (i) {
            case 0:
                BannerAdHandle bannerAdHandle = ((AdManager) t).adView;
                // With no ad view yet, nothing is loaded.
                if (bannerAdHandle != null) {
                    AdRequestCallback.AdRequestBuilder adRequestBuilder = new AdRequestCallback.AdRequestBuilder();
                    bannerAdHandle.loadAd(new AdRequestCallback(adRequestBuilder));
                    return;
                }
                return;
            case 1:
                MaterialButton.a((MaterialButton) t);
                return;
            default:
                // Every run builds a new executor with no core threads and one thread at most, and
                // hands it a ContextTask of kind 1 for the context.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()).execute(new ContextTask((Context) t, 1));
                return;
        }
    }
}
