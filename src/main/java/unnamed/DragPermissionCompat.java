/*
 * Thin static wrappers around the Android drag-and-drop permission calls: an activity requests
 * permissions for a drop event, and the object it returns is later released.
 */
package unnamed;

import android.app.Activity;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

public final class DragPermissionCompat {

    public static final class Api24Impl {
        public static void release(DragAndDropPermissions permissions) {
            permissions.release();
        }

        public static DragAndDropPermissions requestDragAndDropPermissions(Activity activity, DragEvent dragEvent) {
            return activity.requestDragAndDropPermissions(dragEvent);
        }
    }
}
