/*
 * Shows an error alert for an exception after first passing the exception to k2.d_2.a().b. The
 * message is a resource string followed by the exception's own message. The alert can't be
 * cancelled by back or outside taps, and its only button calls recoverFromError with the same
 * context before dismissing.
 */
package com.obtatec.SoundEnhancer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import np.NPFog;

public class DialogsManager extends MainActivity {
    public static final int ZERO = 0;

    public static void showErrorDialog(Exception e, Context context) {
        k2.d_2.a().b(e);
        new AlertDialog.Builder(context)
                .setTitle(2131755136)
                .setMessage(context.getResources().getString(NPFog.d(2131056689)) + "\n\nDetected Error: " + e.getMessage())
                .setPositiveButton(2131755074, (dialog, which) -> {
                    recoverFromError(context);
                    dialog.dismiss();
                })
                .setCancelable(false)
                .show();
    }
}
