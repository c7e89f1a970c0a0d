/*
 * Decides when to show an in-app review prompt from counters and timestamps kept in one private
 * SharedPreferences file, then starts the review request. The constructor records the
 * first-install time once, and incrementPresetsSaved feeds the preset condition.
 * shouldShowReviewPrompt checks install age, launch count, usage, prompt cooldown, yearly cap and
 * recent errors in turn. requestReview calls it, records the prompt, requests the review through
 * the Play review service and hands the resulting task to ReviewFlowListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obtatec.SoundEnhancer.MainActivity;
import com.google.android.gms.common.api.Status;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Helper for managing in-app review prompt logic
 */
public final class ReviewPromptHelper {
    private static final long MILLIS_PER_DAY = 86_400_000L;
    private static final long MILLIS_PER_HOUR = 3_600_000L;

    public final SharedPreferences prefs;
    public final Context appContext;

    public ReviewPromptHelper(MainActivity activity) {
        this.appContext = activity.getApplicationContext();
        this.prefs = appContext.getSharedPreferences("xeq_review_prefs_v1", Context.MODE_PRIVATE);

        // Initialize first install timestamp if not set
        if (!prefs.contains("first_install_at")) {
            // Written only when missing, so later constructions keep the first recorded time;
            // apply() saves asynchronously.
            prefs.edit().putLong("first_install_at", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Determines if the review prompt should be shown based on various criteria
     */
    public boolean shouldShowReviewPrompt() {
        long now = System.currentTimeMillis();

        // Check minimum time since first install (3 days)
        long firstInstallAt = prefs.getLong("first_install_at", 0L);
        // Clamped at zero, so a clock set back before the install time counts as 0 days. Integer
        // division truncates, so 2 days 23 hours counts as 2 and fails the 3-day check.
        long timeSinceInstall = Math.max(0L, now - firstInstallAt);
        if ((timeSinceInstall / MILLIS_PER_DAY) < 3) return false;

        // Check minimum launch count (3 launches)
        int launchCount = prefs.getInt("launch_count", 0);
        if (launchCount < 3) return false;

        // Check positive usage: either saved a preset OR long-term usage
        boolean savedPreset = prefs.getInt("presets_saved", 0) >= 1;
        // Example: installed 8 days ago with 12 launches passes with no saved preset, while
        // installed 5 days ago with 12 launches needs at least one preset.
        boolean longTermUsage = (timeSinceInstall / MILLIS_PER_DAY) >= 7 && launchCount >= 10;
        if (!savedPreset && !longTermUsage) return false;

        // Check cooldown since last prompt (10 days)
        long lastPromptAt = prefs.getLong("last_prompt_at", 0L);
        // A value of 0 means no prompt has been recorded, so the first prompt skips the cooldown.
        if (lastPromptAt > 0) {
            long daysSincePrompt = Math.max(0L, now - lastPromptAt) / MILLIS_PER_DAY;
            if (daysSincePrompt < 10) return false;
        }

        // Check yearly prompt limit (12 per year)
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // A missing year key defaults to the current year, so the stored count is still checked. A
        // stored earlier year skips the cap, since requestReview restarts the count for the new
        // year.
        int promptYear = prefs.getInt("prompt_count_year_keyyear", currentYear);
        int promptCountThisYear = prefs.getInt("prompt_count_year", 0);
        if (promptYear == currentYear && promptCountThisYear >= 12) return false;

        // Check recent errors (24 hour cooldown)
        long lastErrorAt = prefs.getLong("last_error_at", 0L);
        // As with prompts, 0 means no error is recorded. Hours truncate, so an error 23 hours 59
        // minutes ago still blocks.
        if (lastErrorAt > 0) {
            long hoursSinceError = Math.max(0L, now - lastErrorAt) / MILLIS_PER_HOUR;
            if (hoursSinceError < 24) return false;
        }

        return true;
    }

    /**
     * Increments the presets saved count
     */
    public void incrementPresetsSaved() {
        int count = prefs.getInt("presets_saved", 0);
        // The first call raises the count from 0 to 1, which alone satisfies the saved-preset
        // condition.
        prefs.edit().putInt("presets_saved", count + 1).apply();
    }

    /**
     * Requests an in-app review if all conditions are met
     */
    public void requestReview(Activity activity) {
        // The counters below are written before the request starts, so a request that then fails
        // still counts toward the 10-day cooldown and the yearly cap.
        if (!shouldShowReviewPrompt()) return;

        long now = System.currentTimeMillis();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int promptYear = prefs.getInt("prompt_count_year_keyyear", currentYear);
        int promptCountThisYear = prefs.getInt("prompt_count_year", 0);

        // Update prompt count for this year
        if (promptYear != currentYear) {
            // When the stored year differs from the current one, the count restarts at 1 for this
            // prompt. Otherwise it grows by one, for example from 4 to 5.
            prefs.edit()
                    .putInt("prompt_count_year_keyyear", currentYear)
                    .putInt("prompt_count_year", 1)
                    .putLong("last_prompt_at", now)
                    .apply();
        } else {
            prefs.edit()
                    .putInt("prompt_count_year", promptCountThisYear + 1)
                    .putLong("last_prompt_at", now)
                    .apply();
        }

        // Request the review
        Context applicationContext = appContext.getApplicationContext();
        // Falls back to the stored context if getApplicationContext returns null.
        final Context ctx =
                applicationContext != null ? applicationContext : appContext;
        ReviewService reviewService = new ReviewService(ctx);
        PlayReviewManager reviewManager = new PlayReviewManager(reviewService);
        ReviewService service = reviewManager.service;
        PlayCoreLogger logger = ReviewService.LOGGER;
        logger.log("requestInAppReview (%s)", service.packageName);
        ServiceConnectionManager connection = service.connection;
        PendingTask task;
        // With no connection, the task fails at once with a ReviewException whose Status has code
        // -1. Its message reads "Review Error(-1): " followed by the text ReviewErrorCodes stores
        // for -1 plus a reference suffix, or by nothing if no text is stored.
        if (connection == null) {
            // No usable Play Store connection: fail the task right away
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "Play Store app is either not installed or not the official version"));
            }
            Locale locale = Locale.getDefault();
            Integer errorCode = -1;
            HashMap messages = ReviewErrorCodes.MESSAGES;
            Integer lookupCode = -1;
            String message = String.format(locale, "Review Error(%d): %s", errorCode,
                    !messages.containsKey(lookupCode) ? ""
                    : (String) messages.get(lookupCode)
                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                    + (String) ReviewErrorCodes.NAMES.get(lookupCode) + ")");
            Status status = new Status(-1, message, null, null);
            task = TaskHelpers.forException(new ReviewException(status));
        } else {
            TaskSource source = new TaskSource<>();
            ReviewRequestOperation operation = new ReviewRequestOperation(service, source, source);
            ServiceRequestRunnable runnable = new ServiceRequestRunnable(connection, source, source, operation);
            // The operation is posted to the connection's handler rather than run here, and the
            // source's task is returned at once.
            connection.getHandler().post(runnable);
            task = source.task;
        }
        // Attached on both paths, so ReviewFlowListener is told when the task completes, whether
        // from the immediate failure or the posted request.
        task.addOnCompleteListener(new ReviewFlowListener(reviewManager, activity));
    }
}
