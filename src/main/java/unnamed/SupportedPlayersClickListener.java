/*
 * Opens a plain alert dialog titled with the clicked preference's own title. Its message is the
 * supported players string, and its OK button only closes it.
 */
package unnamed;

import android.app.AlertDialog;

import androidx.preference.Preference;

import com.obtatec.SoundEnhancer.SettingsFragment;
import com.obtatec.soundenhancer.R;

/**
 * Settings entry "supported players": shows the players the player bar works with.
 */
public final class SupportedPlayersClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public SupportedPlayersClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(preference.getTitle())
                .setMessage(R.string.supported_players_list)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        // Returning true reports the click as handled by this listener.
        return true;
    }
}
