/*
 * Robolectric tests for the first-run onboarding. On a fresh install MainActivity redirects to
 * OnboardingActivity and finishes. The tests walk the pages with next, which presses the last
 * shown button, and read the screen through find and shows, which search the view tree. The
 * battery slide asks to ignore battery optimisation and counts each request, stopping after three;
 * it is left out when optimisation is already ignored, which moves later pages forward. Done
 * stores the finished flag and opens MainActivity, which later launches straight to the main
 * screen.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The onboarding of a first run. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
    }

    /**
     * The launcher of a fresh install, then the onboarding it sends the user to. The launcher
     * finishes in onCreate, so the host starts and resumes it no further.
     */
    private static OnboardingActivity launchFirstRun() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        // The redirect intent is reused to build the onboarding, so whatever it carries reaches
        // that activity.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        return Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
    }

    private static void ignoreBatteryOptimisation() {
        Context context = AppTestSupport.context();
        // Marking the package as already ignoring battery optimisation makes the onboarding leave
        // out its battery slide.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
    }

    /** Presses the pager's Next (or Done) button, the last button shown. */
    private static void next(Activity activity) {
        // The null text means any shown Button; the last one in tree order is taken to be Next or
        // Done.
        find(activity.getWindow().getDecorView(), Button.class, null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last shown view of the type (with the text, if given) under view. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        T found = null;
        // Matching on text casts to TextView, so every call passes a text only with a TextView
        // type.
        if (type.isInstance(view) && view.isShown()
                && (text == null || text.equals(((TextView) view).getText().toString()))) {
            found = type.cast(view);
        }
        if (view instanceof ViewGroup) {
            // Children are searched in order and each later match replaces an earlier one, so the
            // last match in tree order wins, even over the parent itself.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T inner = find(((ViewGroup) view).getChildAt(i), type, text);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    private static boolean shows(Activity activity, int stringId) {
        // True only if a shown TextView holds exactly the given string.
        return find(activity.getWindow().getDecorView(), TextView.class, activity.getString(stringId)) != null;
    }

    @Test
    public void firstRunShowsWelcomeSlideWithoutSkip() {
        OnboardingActivity onboarding = launchFirstRun();
        assertTrue(shows(onboarding, R.string.welcome_title));
        assertTrue(shows(onboarding, R.string.welcome_description));
        assertNull(find(onboarding.getWindow().getDecorView(), Button.class, "Skip"));
    }

    @Test
    public void batteryPageAsksOnceAndCountsThenNotificationPageAsks() {
        OnboardingActivity onboarding = launchFirstRun();
        next(onboarding);
        // The first Next goes from the welcome slide to page 2 and starts no activity.
        assertNull(shadowOf(onboarding).getNextStartedActivity());
        // The second Next reaches the battery slide, which at once sends the request intent with a
        // "package:" URI for this app and stores a request count of 1.
        next(onboarding);
        assertTrue(shows(onboarding, R.string.battery_permission_title));
        Intent request = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + onboarding.getPackageName(), request.getDataString());
        assertEquals(1, AppTestSupport.prefs().getInt("BatteryStatusRejectCounter", 0));

        next(onboarding);
        // The third Next reaches the notification slide, which requests POST_NOTIFICATIONS.
        assertTrue(shows(onboarding, R.string.notification_description));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(onboarding).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void batteryRequestStopsAfterThreeTimes() {
        // With three requests already counted, the battery slide shows a toast instead of the
        // request and resets the stored counter to 0.
        MainActivity.batteryRejectCount = 3;
        OnboardingActivity onboarding = launchFirstRun();
        next(onboarding);
        next(onboarding);
        assertNull(shadowOf(onboarding).getNextStartedActivity());
        assertEquals("Please, allow XEQ to run in backgroud.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppTestSupport.prefs().getInt("BatteryStatusRejectCounter", 0));
    }

    @Test
    public void batterySlideLeftOutWhenOptimisationIsOffShiftingLaterPages() {
        ignoreBatteryOptimisation();
        OnboardingActivity onboarding = launchFirstRun();
        // Without the battery slide, two presses reach page 3, which is now the notification
        // slide.
        next(onboarding);
        next(onboarding);
        // Page 3 is now the notification slide, and it asks for its permission.
        assertTrue(shows(onboarding, R.string.notification_description));
        assertNotEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(onboarding).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(onboarding).getLastRequestedPermission().requestedPermissions[0]);
        next(onboarding);
        assertTrue(shows(onboarding, R.string.support_title));
        // After one more press the support slide is the last page, and its button reads Done.
        assertEquals("Done", find(onboarding.getWindow().getDecorView(), Button.class, "Done").getText());
    }

    @Test
    public void doneOpensMainScreenAndSecondLaunchGoesStraightThere() {
        ignoreBatteryOptimisation();
        OnboardingActivity onboarding = launchFirstRun();
        // With the battery slide left out there are four pages: welcome, page 2, notifications and
        // support. The fourth press is Done.
        for (int page = 1; page <= 4; page++) {
            next(onboarding);
        }
        // The default true means a missing write fails; Done stores false, finishes the onboarding
        // and opens MainActivity.
        assertFalse(AppTestSupport.prefs().getBoolean("first_run_onboarding", true));
        assertTrue(onboarding.isFinishing());
        Intent main = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The second launch runs the full lifecycle, and the screen must stay open.
        MainActivity second = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertFalse(second.isFinishing());
        Intent started = shadowOf(second).getNextStartedActivity();
        // A started intent with no component, or no intent at all, counts as not going back to
        // onboarding.
        assertTrue(started == null || !OnboardingActivity.class.getName().equals(
                started.getComponent() == null ? null : started.getComponent().getClassName()));
        // The spinner's presence shows that the main layout was loaded.
        assertNotEquals(null, second.findViewById(R.id.spinner));
    }
}
