/*
 * Executor that posts each runnable to a handler on the main looper, so tasks run later on the
 * main thread in the order they were posted.
 */
package unnamed;

import android.os.Looper;

import com.google.android.gms.internal.tasks.zza;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final zza mainHandler;

    @Override
    public final void execute(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    public MainThreadExecutor() {
        this.mainHandler = new zza(Looper.getMainLooper());
    }
}
