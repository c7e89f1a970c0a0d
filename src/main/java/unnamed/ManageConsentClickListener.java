/*
 * On click, calls showPrivacyOptionsForm with the fragment's host activity and returns true, so
 * the click counts as handled.
 */
package unnamed;

import androidx.preference.Preference;

import com.google.android.gms.internal.consent_sdk.zza;
import com.obtatec.SoundEnhancer.SettingsFragment;

// "Manage privacy" in the settings: shows the consent SDK's privacy options form
public final class ManageConsentClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public ManageConsentClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // requireActivity throws if the fragment is detached, so this needs the click to arrive
        // while the settings screen is attached.
        zza.zza(fragment.requireActivity()).zzb().showPrivacyOptionsForm(fragment.requireActivity());
        return true;
    }
}
