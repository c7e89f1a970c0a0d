package unnamed;

import androidx.preference.Preference;

import com.obtatec.SoundEnhancer.SettingsFragment;

/**
 * Settings entry "equalizer zoom": stores the trigger value -1 under zoom_eq_val, on which
 * MainActivity opens its zoom dialog, and goes back to the main screen where it shows.
 */
public final class ZoomEqClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public ZoomEqClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        preference.getSharedPreferences().edit().putFloat("zoom_eq_val", -1.0F).apply();
        fragment.requireActivity().finish();
        return true;
    }
}
