package com.obtatec.SoundEnhancer;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.obtatec.soundenhancer.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// load the default shared preferences
		PreferenceManager.getDefaultSharedPreferences(this);

		// set theme before calling super
		setTheme(ThemeManager.getThemeResId(this));

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setLogo(R.drawable.spinup_minimal_icon);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setElevation(0);


		// display back button to go back
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// methods to display the icon in the ActionBar
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
