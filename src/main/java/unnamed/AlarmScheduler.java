/*
 * Schedules exact wake-up alarms for work spec ids through AlarmManager, keeping one stable alarm
 * id per work spec in a stored system-id record. setAlarm looks up that record: when one exists it
 * cancels any alarm already registered under that id and then sets the new one; otherwise it draws
 * a fresh id, stores the mapping, then sets the alarm. cancelAlarm and setExactAlarm build their
 * PendingIntent from the same request code and intent, so both address the same alarm.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.work.impl.WorkDatabase;

/**
 * Schedules or cancels alarms for work specs using {@link AlarmManager}.
 */
public class AlarmScheduler {

    public static final String TAG = Logger.tagWithPrefix("Alarms");

    /**
     * Schedules an exact alarm for the given work spec id, reusing its system id if one exists.
     */
    public static void setAlarm(
            Context context,
            WorkRunner workRunner,
            String workSpecId,
            long triggerAt) {
        WorkDatabase workDatabase = workRunner.workDatabase;
        SystemIdInfoDao preferenceUtils = workDatabase.k();
        SystemIdInfo systemIdInfo = preferenceUtils.getSystemIdInfo(workSpecId);
        // Reusing the stored id means a rescheduled work spec replaces its alarm instead of adding
        // a second one.
        if (systemIdInfo != null) {
            int systemId = systemIdInfo.systemId;
            // Cancelling first clears any alarm still registered under this id before the new
            // trigger time is set.
            cancelAlarm(context, workSpecId, systemId);
            setExactAlarm(context, workSpecId, systemId, triggerAt);
        } else {
            IdGenerator idGenerator = new IdGenerator(workDatabase);
            int alarmId;
            // Locking on the class keeps two callers in this process from drawing ids from the
            // shared counter at the same moment.
            synchronized (IdGenerator.class) {
                alarmId = idGenerator.nextId("next_alarm_manager_id");
            }
            // The mapping is stored before the alarm is set, so a later call for the same work
            // spec finds and reuses this id.
            preferenceUtils.insertSystemIdInfo(new SystemIdInfo(workSpecId, alarmId));
            setExactAlarm(context, workSpecId, alarmId, triggerAt);
        }
    }

    /**
     * Cancels an existing alarm with the given {@code alarmId}.
     */
    public static void cancelAlarm(Context context, String workSpecId, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE makes getService return null when no matching PendingIntent exists, so
        // nothing is cancelled in that case.
        PendingIntent pendingIntent = PendingIntent.getService(context,
                alarmId,
                AlarmIntents.createIntent(context, workSpecId),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null && alarmManager != null) {
            Logger.get().debug(TAG, String.format(
                    "Cancelling existing alarm with (workSpecId, systemId) (%s, %s)",
                    workSpecId,
                    alarmId), new Throwable[0]);
            alarmManager.cancel(pendingIntent);
        }
    }

    private static void setExactAlarm(
            Context context,
            String workSpecId,
            int alarmId,
            long triggerAt) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for this request code and replaces
        // its extras with those of the new intent.
        PendingIntent pendingIntent = PendingIntent.getService(context,
                alarmId,
                AlarmIntents.createIntent(context, workSpecId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            // RTC_WAKEUP reads triggerAt as wall-clock milliseconds and wakes the device; without
            // an AlarmManager nothing is scheduled and no error is raised.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }
}
