package com.obtatec.SoundEnhancer;

import android.util.Log;
import android.widget.CompoundButton;

/**
 * Checkbox of the force-run dialog. Its state is read by the dialog's Exit button, which stores
 * ForceRunFlag; a toggle is only logged.
 */
public final class ForceRunCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.d("DevForce", "Force run checked: " + isChecked);
    }
}
