/*
 * Runs a fixed series of AppIntro slides. Reaching the battery slide asks for exemption from
 * battery optimization, and reaching the notification slide requests player access. Done or Skip
 * clears the first-run flag and opens MainActivity. When the app is already exempt, the battery
 * slide is left out and both page indices move down one so they still match the slides actually
 * added.
 */
package com.obtatec.SoundEnhancer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obtatec.soundenhancer.R;
import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroFragment;

import unnamed.BatteryOptimizationHelper;
import unnamed.PlayerAccessHelper;
import unnamed.PrefsHolder;
import unnamed.RemoteConfigProvider;

public class OnboardingActivity extends AppIntro {

    /**
     * These are the zero-based positions passed to onPageSelected that trigger the battery and
     * notification prompts. Both drop by one when the battery slide is left out.
     */
    public int batteryPageIndex = 2;
    public int notificationPageIndex = 3;

    /**
     * The first-run flag is written before MainActivity starts. finish() takes this activity off
     * the back stack, so Back from the main screen does not return here.
     */
    public final void finishOnboarding() {
        PrefsHolder.getInstance(getApplicationContext()).preferences
                .edit()
                .putBoolean("first_run_onboarding", false)
                .apply();
        Intent intent = new Intent(OnboardingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RemoteConfigProvider remoteConfigProvider = new RemoteConfigProvider();
        remoteConfigProvider.fetch();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

        boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(getApplicationContext().getPackageName());

        if (isIgnoringBatteryOptimizations) {
            // Exempt case: the slides are welcome (0), other equalizers (1), notifications (2) and
            // support (3). The notification prompt fires at 2. Position 1 still reaches the
            // battery check below, which finds the app exempt and does nothing.
            batteryPageIndex--;
            notificationPageIndex--;
        }

        addSlide(AppIntroFragment.createInstance(
                getString(R.string.welcome_title),
                getString(R.string.welcome_description),
                R.drawable.spinup_minimal_icon, com.github.appintro.R.color.appintro_background_color)
        );

        // Page 2
        addSlide(AppIntroFragment.createInstance(
                getString(R.string.other_equalizers_title),
                getString(R.string.other_equalizers_description),
                R.drawable.close, com.github.appintro.R.color.appintro_background_color)
        );

        if (!isIgnoringBatteryOptimizations) {
            addSlide(AppIntroFragment.createInstance(
                    getString(R.string.permissions_title),
                    getString(R.string.battery_permission_title),
                    R.drawable.battery, com.github.appintro.R.color.appintro_background_color)
            );
        }

        addSlide(AppIntroFragment.createInstance(
                getString(R.string.permissions_title),
                getString(R.string.notification_description),
                R.drawable.notifications, com.github.appintro.R.color.appintro_background_color)
        );

        // Support Us!
        addSlide(AppIntroFragment.createInstance(
                getString(R.string.support_title),
                getApplicationContext().getResources().getString(R.string.HelpUsToImproveMessage),
                R.drawable.support_agent, com.github.appintro.R.color.appintro_background_color)
        );

        // With skipping disabled, the Done button on the last slide is the usual way out.
        setSkipButtonEnabled(false);
    }

    @Override
    public final void onDonePressed(Fragment fragment) {
        super.onDonePressed(fragment);
        finishOnboarding();
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);

        if (position == batteryPageIndex) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(getApplicationContext().getPackageName());

            if (!isIgnoringOptimizations) {
                // The counter lives in MainActivity and is saved to preferences. It rises on each
                // visit to this slide while the app is not exempt, for example when swiping back
                // and forth. After three prompts only the toast is shown.
                if (MainActivity.batteryRejectCount < 3) {
                    MainActivity.batteryRejectCount += 1;
                    PrefsHolder.getInstance(this).preferences
                            .edit()
                            .putInt("BatteryStatusRejectCounter", MainActivity.batteryRejectCount)
                            .apply();
                    BatteryOptimizationHelper.request(this);
                } else {
                    Toast.makeText(OnboardingActivity.this,
                                    "Please, allow XEQ to run in backgroud.", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

        // Player access is requested only on API 33 and above.
        if (position == notificationPageIndex && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            PlayerAccessHelper.requestPermissions(OnboardingActivity.this);
        }
    }

    /**
     * Ends onboarding the same way as Done.
     */
    @Override
    public final void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finishOnboarding();
    }
}
