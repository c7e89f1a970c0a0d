package com.obtatec.SoundEnhancer;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.obtatec.soundenhancer.R;

import unnamed.CompatActionBar;
import unnamed.CompatActivity;
import unnamed.ThemeSelector;

public class SettingsActivity extends CompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// load the default shared preferences
		PreferenceManager.getDefaultSharedPreferences(this);

		// set theme before calling super
		new ThemeSelector();
		setTheme(ThemeSelector.getThemeResId(this));

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		getSupportActionBar().configureHome();
		getSupportActionBar().configureTitle();
		getSupportActionBar().configureLogo();
		getSupportActionBar().configureHomeButton();
		getSupportActionBar().configureElevation();


		// display back button to go back
		CompatActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// methods to display the icon in the ActionBar
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
