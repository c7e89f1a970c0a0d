/*
 * Closes the warning-apps dialog, first setting DontShowAgainWarningApps to true when its checkbox
 * is ticked. An unticked box writes nothing, so an earlier stored value stays.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.obtatec.SoundEnhancer.MainActivity;

public final class WarningAppsDismissListener implements DialogInterface.OnClickListener {
    public final CheckBox checkbox;

    public WarningAppsDismissListener(CheckBox checkbox) {
        this.checkbox = checkbox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // "Don't show again" keeps the warning away on later resumes.
        if (checkbox.isChecked()) {
            PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "DontShowAgainWarningApps", true);
        }
        dialog.dismiss();
    }
}
