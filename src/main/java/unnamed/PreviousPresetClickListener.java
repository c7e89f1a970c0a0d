package unnamed;

import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class PreviousPresetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PreviousPresetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    // The spinner's listener loads the preset; updatePresetArrows makes this button unclickable at position 0.
    @Override
    public final void onClick(View view) {
        activity.presetSpinner.setSelection(MainActivity.equalizerViewModel.spinnerPos - 1);
    }
}
