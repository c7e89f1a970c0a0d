/*
 * Runs as a foreground service behind an ongoing, low-importance notification. The start action
 * creates the channel, builds a notification whose tap reopens MainActivity and promotes the
 * service. The stop action removes that notification and stops the service. Any other action does
 * nothing.
 */
package com.obtatec.SoundEnhancer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obtatec.soundenhancer.R;

/**
 * Keeps the app in the foreground with a notification while the effects run, so they stay
 * applied. MainActivity starts it with the start action and exitApp stops it with the stop action.
 */
public class ForegroundService extends Service {

    public static final String ACTION_START = "com.obtatec.foregroundservice.action.startforeground";
    public static final String ACTION_STOP = "com.obtatec.foregroundservice.action.stopforeground";
    public static final String CHANNEL_ID = "foreground_service";

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as no action, so neither branch runs.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START.equals(action)) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel again with an existing ID does not add a second channel, so the
            // start action can repeat.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.foreground_channel_name), NotificationManager.IMPORTANCE_LOW));
            Intent open = new Intent(this, MainActivity.class);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.spinup_minimal_icon)
                    .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                    .setContentText(getString(R.string.foreground_notification_text))
                    .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                    .setOngoing(true)
                    .build();
            // Notification ID 1 names this notification, so a repeated start replaces it instead
            // of adding another.
            startForeground(1, notification);
        } else if (ACTION_STOP.equals(action)) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start command arrives.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
