/*
 * Checks the start-up consent and remote-config logging, the privacy-options form opened from
 * settings, and the gate that decides when ReviewPromptHelper asks for a review. Results are read
 * from Robolectric's captured log, from alert dialogs and from the review SharedPreferences file.
 * The tests write that file's keys directly to place a user at a chosen point.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;

import unnamed.ReviewPromptHelper;

/**
 * Consent, remote config and the review prompt against their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesConsentReviewTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
    }

    /**
     * True when any message logged under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A user the review gate lets through: installed 20 days ago, 5 launches, a preset saved. */
    private static SharedPreferences reviewPrefs(long now) {
        // The review helper's own preferences file, separate from the app's default preferences.
        SharedPreferences prefs = AppTestSupport.context().getSharedPreferences("xeq_review_prefs_v1", Context.MODE_PRIVATE);
        // Each value is written relative to the given time, so the 20 days of install age hold
        // whenever the test runs.
        prefs.edit().putLong("first_install_at", now - 20 * DAY).putInt("launch_count", 5).putInt("presets_saved", 1).commit();
        return prefs;
    }

    @Test
    public void freeStartGetsConsentAndTheRemoteConfigDefaults() {
        AppTestSupport.startMain();
        assertTrue(logged("Consent", "Consent info updated"));
        assertTrue(logged("RemoteConfig", "ads_enable=true"));
    }

    @Test
    public void managePrivacyShowsThePrivacyOptionsForm() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The privacy category is hidden here, yet its manage entry can still be clicked through
        // its listener to show the form.
        assertFalse(fragment.findPreference("privacy_category").isVisible());
        Preference managePrivacy = fragment.findPreference("manage_consent");
        managePrivacy.getOnPreferenceClickListener().onPreferenceClick(managePrivacy);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Privacy options", shadowOf(form).getTitle().toString());
    }

    @Test
    public void reviewRequestAfterResumeFailsWithMinusOneAndTheAppGoesOn() {
        SharedPreferences prefs = reviewPrefs(System.currentTimeMillis());
        MainActivity activity = AppTestSupport.startMain().get();
        // Lets three seconds of posted work run, enough for the review request scheduled after
        // resume to fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(logged("ReviewPromptHelper", "Review request failed, code -1"));
        // A failed request still counts as this year's prompt and stamps last_prompt_at.
        assertEquals(1, prefs.getInt("prompt_count_year", 0));
        assertTrue(prefs.getLong("last_prompt_at", 0) > 0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reviewWaitsTenDaysAfterTheLastPrompt() {
        long now = System.currentTimeMillis();
        ReviewPromptHelper helper = AppTestSupport.startMain().get().promptManager;
        SharedPreferences prefs = reviewPrefs(now);
        // 9 days since the last prompt blocks the prompt, while 11 days lets it through.
        prefs.edit().putLong("last_prompt_at", now - 9 * DAY).commit();
        assertFalse(helper.shouldShowReviewPrompt());
        prefs.edit().putLong("last_prompt_at", now - 11 * DAY).commit();
        assertTrue(helper.shouldShowReviewPrompt());
    }

    @Test
    public void reviewStopsAtTwelvePromptsAYearAndCountsAgainInANewYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        MainActivity activity = AppTestSupport.startMain().get();
        ReviewPromptHelper helper = activity.promptManager;
        SharedPreferences prefs = reviewPrefs(System.currentTimeMillis());
        // 12 prompts already counted in the current year, so the gate must close.
        prefs.edit().putInt("prompt_count_year_keyyear", year).putInt("prompt_count_year", 12).commit();
        assertFalse(helper.shouldShowReviewPrompt());
        // Moving the count's year back makes the stored 12 belong to last year, so the request
        // restarts the count at 1 for this year.
        prefs.edit().putInt("prompt_count_year_keyyear", year - 1).commit();
        helper.requestReview(activity);
        assertEquals(year, prefs.getInt("prompt_count_year_keyyear", 0));
        assertEquals(1, prefs.getInt("prompt_count_year", 0));
    }
}
