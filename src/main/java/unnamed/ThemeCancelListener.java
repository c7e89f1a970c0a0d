package unnamed;

import android.content.DialogInterface;

/**
 * Negative button of the theme chooser; it closes the dialog and changes nothing.
 */
public final class ThemeCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
