/*
 * Fills the about layout's text view with the app label, a space and the version name read from
 * the package manager.
 */
package com.obtatec.SoundEnhancer;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtatec.soundenhancer.R;

/**
 * About screen from the main menu: the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Stays empty if the lookup throws, which leaves the label followed by a trailing space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.about_text)).setText(getApplicationInfo().loadLabel(getPackageManager()) + " " + version);
    }
}
