/*
 * Holds an alarm scheduler, a callback and a pending-work map; the constructor only stores the
 * first two and creates the map empty.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkRegistry {
    public static final String TAG = WorkLogger.tagWithPrefix("DelayedWorkTracker");

    public final HashMap pendingWork;
    public final AlarmSchedulerHandle alarmScheduler;
    public final WorkSchedulerCallback listener;

    public DelayedWorkRegistry(AlarmSchedulerHandle alarmSchedulerHandle, WorkSchedulerCallback listener) {
        this.alarmScheduler = alarmSchedulerHandle;
        this.listener = listener;
        this.pendingWork = new HashMap();
    }

}
