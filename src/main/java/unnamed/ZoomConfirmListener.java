package unnamed;

import android.content.DialogInterface;

import com.obtatec.SoundEnhancer.MainActivity;

public final class ZoomConfirmListener implements DialogInterface.OnClickListener {
    public final double[] zoom;

    public ZoomConfirmListener(double[] zoom) {
        this.zoom = zoom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 0 (bar never moved) means no zoom; onCreate applies a stored factor in portrait.
        MainActivity.appPrefs.prefs.edit().putFloat("zoom_eq_val", (float) zoom[0]).apply();
        dialog.dismiss();
    }
}
