package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtatec.SoundEnhancer.MainActivity;

// Preset spinner: a chosen preset goes to the sliders and the effect; no selection means the custom sliders
public final class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;

    public PresetSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A negative position is no selection (onStartTrackingTouch selects one for the custom sliders)
        if (position < 0) {
            onNothingSelected(parent);
            return;
        }
        MainActivity.equalizerViewModel.spinnerPos = position;
        MainActivity.equalizerViewModel.customSelected = false;
        MainActivity.appPrefs.prefs.edit().putInt("spinnerpos", position).putBoolean("is_custom_selected", false).apply();
        activity.loadSelectedPreset();
        activity.applyPresetValues(activity.bandValues, Math.round(activity.knobPosition));
        activity.updatePresetArrows();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        MainActivity.equalizerViewModel.customSelected = true;
        PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "is_custom_selected", true);
    }
}
