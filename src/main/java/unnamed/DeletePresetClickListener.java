/*
 * Removes the current preset from the store, rebuilds the spinner entries and selects a
 * neighbouring position.
 */
package unnamed;

import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

// Removes the selected preset; the spinner then shows the one before it
public final class DeletePresetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DeletePresetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.presetStore.deletePreset(activity.currentPresetName);
        activity.setupPresetSpinner();
        // The old position minus one, clamped at zero: from position 3 it selects 2, and from 0 it
        // stays at 0 instead of -1.
        activity.presetSpinner.setSelection(Math.max(0, MainActivity.equalizerViewModel.spinnerPos - 1));
    }
}
