/*
 * Builds the settings screen from R.xml.pref and adapts it to the current install. Four pro-only
 * options are enabled when the stored AdFreeVersion flag is true. Otherwise they are disabled and
 * their summaries gain a pro-only prefix. The other entries get click listeners, and the privacy
 * category is shown only when privacy options are required.
 */
package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.obtatec.soundenhancer.R;
import com.google.android.gms.internal.consent_sdk.zza;

import unnamed.AudioSessionModeClickListener;
import unnamed.ConsentInfo;
import unnamed.DeleteCacheClickListener;
import unnamed.ManageConsentClickListener;
import unnamed.SupportedPlayersClickListener;
import unnamed.ZoomEqClickListener;

public class SettingsFragment extends PreferenceFragmentCompat {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Lets the root view apply the system window insets as padding, so the list is laid out
		// inside the system bars.
		view.setFitsSystemWindows(true);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
			setPreferencesFromResource(R.xml.pref, rootKey);

			Context activity = getActivity();
			// Package name plus "_preferences" in private mode (0) is the file that
			// PreferenceManager's default shared preferences use for this package.
			SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0);

			// The flag is read once, when the preferences are created. A purchase made while this
			// screen is open shows only after the screen is rebuilt.
			boolean adFreeVersion = prefs.getBoolean("AdFreeVersion", false);

			// findPreference returns null for a key missing from R.xml.pref, so these calls need
			// all four keys to be present in that file.
			if (adFreeVersion) {
				findPreference("gain_plugin").setEnabled(true);
				findPreference("auto_start_boot").setEnabled(true);
				findPreference("virtualizer_plugin").setEnabled(true);
				findPreference("db_labels_always_present").setEnabled(true);
			} else {
				findPreference("gain_plugin").setEnabled(false);
				// The summary becomes the ProVerOnly text, then " - ", then the option's usual
				// description.
				findPreference("gain_plugin").setSummary(getString(R.string.ProVerOnly) + " - " + getString(R.string.GainPluginDescription));

				findPreference("auto_start_boot").setEnabled(false);
				findPreference("auto_start_boot").setSummary(getString(R.string.ProVerOnly) + " - " + getString(R.string.RunAtStartupSummary));

				findPreference("virtualizer_plugin").setEnabled(false);
				findPreference("virtualizer_plugin").setSummary(getString(R.string.ProVerOnly) + " - " + getString(R.string.VistualPluginDescription));

				findPreference("db_labels_always_present").setEnabled(false);
				findPreference("db_labels_always_present").setSummary(getString(R.string.ProVerOnly) + " - " + getString(R.string.Sliders_position_labels_summary));

			}

			// define action on click for the delete cache preference
			Preference deleteCache = findPreference("delete_cache");
			deleteCache.setOnPreferenceClickListener(new DeleteCacheClickListener(this));

			// define what to do when reset_app is pressed
			Preference reset_app = findPreference("reset_app");
			reset_app.setOnPreferenceClickListener(new ResetPreferenceListener(this));

			// define what to do when supported players is pressed
			Preference supported_players_info = findPreference("supported_players_info");
			supported_players_info.setOnPreferenceClickListener(new SupportedPlayersClickListener(this));

			// privacy category
			ConsentInfo consentInformation = zza.zza(activity).zzb();

			// show the privacy category only when privacy options are required
			PreferenceCategory privacyCategory = (PreferenceCategory) findPreference("privacy_category");
			// This only shows or hides the category. Its entries, including manage_consent, still
			// get their listener below.
			if (privacyCategory != null) {
				// Any status other than REQUIRED hides the category.
				boolean status = consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInfo.PrivacyRequirement.REQUIRED;
				privacyCategory.setVisible(status);
			}

			// define what to do when "Manage privacy" is pressed
			Preference manage_consent_info = findPreference("manage_consent");
			manage_consent_info.setOnPreferenceClickListener(new ManageConsentClickListener(this));

			// define what to do when the audio session mode preference is pressed
			Preference audio_session_preference = findPreference("AudioSessionIdMode");
			audio_session_preference.setOnPreferenceClickListener(new AudioSessionModeClickListener(this));

			// the zoom entry asks the main screen to open its zoom dialog
			findPreference("zoom_eq").setOnPreferenceClickListener(new ZoomEqClickListener(this));
	}
}
