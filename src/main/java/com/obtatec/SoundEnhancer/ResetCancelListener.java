/*
 * Dialog button listener that only closes the dialog it was clicked in.
 */
package com.obtatec.SoundEnhancer;

import android.content.DialogInterface;

public final class ResetCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
