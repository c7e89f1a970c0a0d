package com.obtatec.SoundEnhancer;

import android.content.DialogInterface;

/**
 * Exit button of the Huawei protection dialog: closes the dialog, nothing is stored, so it shows
 * again on the next start.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
