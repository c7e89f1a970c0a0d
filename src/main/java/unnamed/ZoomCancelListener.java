package unnamed;

import android.content.DialogInterface;

public final class ZoomCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing is stored, so the next start shows the bars unzoomed.
        dialog.dismiss();
    }
}
