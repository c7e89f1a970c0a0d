package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;

import com.obtatec.soundenhancer.R;
import com.google.android.gms.internal.consent_sdk.zza;

import unnamed.AudioSessionModeClickListener;
import unnamed.CommonUtils;
import unnamed.ConsentInfo;
import unnamed.DeleteCacheClickListener;
import unnamed.ManageConsentClickListener;
import unnamed.PreferenceXmlInflater;
import unnamed.PrefsManager;
import unnamed.SupportedPlayersClickListener;

public class SettingsFragment extends PreferenceFragmentCompat {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setFitsSystemWindows(true);
	}

	@Override
	public void e() {
		PrefsManager m = this.m;
		if (m != null) {
			Context context = requireContext();
			PreferenceScreen currentScreen = this.m.screen;
			m.noCommit = true;
			PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, m);
			XmlResourceParser xml = context.getResources().getXml(R.xml.pref);
			PreferenceGroup inflated;
			try {
				inflated = inflater.inflate(xml, currentScreen);
			} finally {
				xml.close();
			}
			PreferenceScreen screen = (PreferenceScreen) inflated;
			screen.k(m);
			SharedPreferences.Editor editor = m.editor;
			if (editor != null) {
				editor.apply();
			}
			m.noCommit = false;
			PrefsManager m2 = this.m;
			PreferenceGroup oldScreen = m2.screen;
			if (screen != oldScreen) {
				if (oldScreen != null) {
					oldScreen.n();
				}
				m2.screen = screen;
				this.o = true;
				if (this.p) {
					Handler handler = this.r;
					if (!handler.hasMessages(1)) {
						handler.obtainMessage(1).sendToTarget();
					}
				}
			}
			int size = screen.Y.size();
			for (int i = 0; i < size; i++) {
				Preference child = screen.C(i);
				if (child.L) {
					child.L = false;
					child.h();
				}
			}

			Context activity = getActivity();
			SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0);

			boolean adFreeVersion = prefs.getBoolean("AdFreeVersion", false);

			if (adFreeVersion) {
				this.m.screen.B("gain_plugin").w(true);
				this.m.screen.B("auto_start_boot").w(true);
				this.m.screen.B("virtualizer_plugin").w(true);
				this.m.screen.B("db_labels_always_present").w(true);
			} else {
				this.m.screen.B("gain_plugin").w(false);
				this.m.screen.B("gain_plugin").y(getString(R.string.ProVerOnly) + " - " + getString(R.string.GainPluginDescription));

				this.m.screen.B("auto_start_boot").w(false);
				this.m.screen.B("auto_start_boot").y(getString(R.string.ProVerOnly) + " - " + getString(R.string.RunAtStartupSummary));

				this.m.screen.B("virtualizer_plugin").w(false);
				this.m.screen.B("virtualizer_plugin").y(getString(R.string.ProVerOnly) + " - " + getString(R.string.VistualPluginDescription));

				this.m.screen.B("db_labels_always_present").w(false);
				this.m.screen.B("db_labels_always_present").y(getString(R.string.ProVerOnly) + " - " + getString(R.string.Sliders_position_labels_summary));

			}

			prefs.getBoolean("AudioSessionIdMode", false);

			int orientation = getResources().getConfiguration().orientation;

			// define action on click for the delete cache preference
			Preference deleteCache = this.m.screen.B("delete_cache");
			deleteCache.p = new DeleteCacheClickListener(this);

			// define what to do when reset_app is pressed
			Preference reset_app = this.m.screen.B("reset_app");
			reset_app.p = new ResetAppClickListener(this);

			// define what to do when supported players is pressed
			Preference supported_players_info = this.m.screen.B("supported_players_info");
			supported_players_info.p = new SupportedPlayersClickListener(this);

			// privacy category
			ConsentInfo consentInformation = zza.zza(activity).zzb();

			// show the privacy category only when privacy options are required
			PreferenceCategory privacyCategory = (PreferenceCategory) this.m.screen.B("privacy_category");
			if (privacyCategory != null) {
				boolean status = consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInfo.PrivacyRequirement.REQUIRED;
				if (privacyCategory.G != status) {
					privacyCategory.G = status;
					// notify the adapter that the hierarchy changed
					PreferenceGroupAdapter adapter = privacyCategory.Q;
					if (adapter != null) {
						Handler handler = adapter.h;
						Runnable sync = adapter.i;
						handler.removeCallbacks(sync);
						handler.post(sync);
					}
				}
			}

			// define what to do when "Manage privacy" is pressed
			Preference manage_consent_info = this.m.screen.B("manage_consent");
			manage_consent_info.p = new ManageConsentClickListener(this);

			// define what to do when the audio session mode preference is pressed
			Preference audio_session_preference = this.m.screen.B("AudioSessionIdMode");
			audio_session_preference.p = new AudioSessionModeClickListener(this);
		} else {
			CommonUtils.reportError("This should be called after super.onCreate.");
		}
	}
}
