/*
 * On the reboot dialog's negative button, this listener only closes the dialog and leaves the app
 * running unchanged.
 */
package unnamed;

import android.content.DialogInterface;

public final class RebootCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
