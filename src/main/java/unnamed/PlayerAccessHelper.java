package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obtatec.SoundEnhancer.MusicNotificationListenerService;

public final class PlayerAccessHelper {

    /**
     * The player bar gets its track info from MusicNotificationListenerService, which runs only
     * while the user has granted this app notification access.
     */
    public static boolean isPlayerAccessMissing(Context context) {
        ComponentName listener = new ComponentName(context, MusicNotificationListenerService.class);
        return !context.getSystemService(NotificationManager.class).isNotificationListenerAccessGranted(listener);
    }

    /**
     * Asks for POST_NOTIFICATIONS (API 33+) unless it is already granted.
     */
    public static void requestPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 123);
        }
    }
}
