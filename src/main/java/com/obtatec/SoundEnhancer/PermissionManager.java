/*
 * Requests POST_NOTIFICATIONS for an activity unless Q3.c_2.a, given the activity and that
 * permission, returns true. The explanation text comes from the activity's resources, or from
 * permissionHelper.b() when that lookup gives null. It is passed with request code 123 and the
 * platform OK and Cancel labels in a Q3.d_2 to Q3.c_2.b.
 */
package com.obtatec.SoundEnhancer;

import android.Manifest;

import np.NPFog;

public class PermissionManager extends MainActivity {

    public static void requestNotificationPermission(g.d_2 mainActivity) {
        if (Q3.c_2.a(mainActivity, Manifest.permission.POST_NOTIFICATIONS)) {
            return;
        }
        String explain_permission = mainActivity.getResources().getString(NPFog.d(2131056752));
        R3.c_2 permissionHelper = R3.c_2.c(mainActivity);
        if (explain_permission == null) {
            explain_permission = permissionHelper.b().getString(NPFog.d(2131056935));
        }
        Q3.c_2.b(
                new Q3.d_2(permissionHelper, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 123,
                        explain_permission,
                        permissionHelper.b().getString(android.R.string.ok),
                        permissionHelper.b().getString(android.R.string.cancel)));


    }
}
