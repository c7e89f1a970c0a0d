/*
 * Defers one of two calls on target until something runs this Runnable. Type 0 casts target to the
 * play core service type and calls b() on its field f; every other type casts target to zzcdh and
 * calls zzf(1), logging a RemoteException instead of throwing it.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzcdh;

/**
 * A {@link Runnable} that runs one of two actions on {@code target}, chosen by {@code type}.
 */
public class TaskRunnable2 implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunnable2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                // target must match type, since the cast throws ClassCastException otherwise; this
                // branch has no null check.
                com.google.android.play.core.hsdp.service.e service = (com.google.android.play.core.hsdp.service.e) this.target;
                service.f.b();
                return;
            default:
                zzcdh callback = (zzcdh) this.target;
                // A null target is tolerated in this branch and simply does nothing.
                if (callback != null) {
                    try {
                        callback.zzf(1);
                        return;
                    } catch (RemoteException e) {
                        AdLogger.error("#007 Could not call remote method.", e);
                        return;
                    }
                }
                return;
        }
    }
}
