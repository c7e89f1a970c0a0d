package unnamed;

import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.obtatec.SoundEnhancer.SettingsFragment;

/**
 * Click on the audio-session mode switch. The switch stores the new state itself and MainActivity
 * reacts to the change, so the click is only logged and left unconsumed.
 */
public final class AudioSessionModeClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public AudioSessionModeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Log.d("DevASIM", "AudioSessionIdMode: " + ((TwoStatePreference) preference).isChecked());
        return false;
    }
}
