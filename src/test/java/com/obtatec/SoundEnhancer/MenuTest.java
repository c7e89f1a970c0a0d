/*
 * Robolectric tests for the main screen's chrome: action bar flags, options menu items and their
 * visibility rules, the settings, about and help screens, the kill item, and the foreground
 * service the screen starts. start idles the main looper for a controller the caller has already
 * launched and keeps the activity in main, which the helpers read. preparedMenu builds a fresh
 * menu through the activity's own create and prepare callbacks. nextServiceAfter drains queued
 * service intents first, so the intent it returns comes from the given action.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;

import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowService;

/** The main screen's action bar, menu, about screen and foreground service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ControlledAudioEffect.class, AppTestSupport.ControlledEqualizer.class,
        AppTestSupport.ControlledDynamicsProcessing.class,
        AppTestSupport.ControlledLoudnessEnhancer.class})
public class MenuTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
    }

    private void start(ActivityController<MainActivity> controller) {
        // The caller has built and started the controller, so idling here only runs work posted
        // during startup before the activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        main = controller.get();
    }

    /** Drops the service intents sent so far and returns the first one the action sends. */
    private Intent nextServiceAfter(Runnable action) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The empty loop pops every queued intent, such as one sent at startup, until none is
        // left.
        while (app.getNextStartedService() != null) {
        }
        action.run();
        return app.getNextStartedService();
    }

    private RoboMenu preparedMenu() {
        RoboMenu menu = new RoboMenu(main);
        // Both callbacks run, because visibility that depends on preferences or purchase state is
        // applied when the menu is prepared.
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void actionBarShowsHomeAndTitle() {
        start(AppTestSupport.startMain());
        ActionBar bar = main.getSupportActionBar();
        int shown = ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE;
        // Masking ignores other display flags and requires only that home and title are shown.
        assertEquals(shown, bar.getDisplayOptions() & shown);
    }

    @Test
    public void settingsAndAboutOpenTheirScreens() {
        start(AppTestSupport.startMain());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is built from the exact intent the menu sent, so any extras it carries
        // reach it; its text must equal a fixed name and version.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("SpinUp 1.0", ((TextView) screen.findViewById(R.id.about_text)).getText().toString());
    }

    @Test
    public void helpShowsItsSheet() {
        start(AppTestSupport.startMain());
        shadowOf(main).clickMenuItem(R.id.action_help);
        // The help sheet is a DialogFragment, and fragment transactions commit asynchronously, so
        // the looper is idled before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment help = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HelpSheetFragment");
        assertTrue(help.getDialog().isShowing());
    }

    @Test
    public void killFinishesAndStopsTheService() {
        start(AppTestSupport.startMain());
        // Kill must send the stop action to ForegroundService and finish the screen.
        Intent stop = nextServiceAfter(() -> shadowOf(main).clickMenuItem(R.id.action_kill));
        assertEquals(ForegroundService.ACTION_STOP, stop.getAction());
        assertEquals(ForegroundService.class.getName(), stop.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void tipsAndBatteryHideThemselves() {
        start(AppTestSupport.startMain());
        // The flag is set after launch but before the menu is prepared, so the prepare step sees
        // it.
        AppTestSupport.prefs().edit().putBoolean("battery_optimization_button_enable", true).commit();
        RoboMenu menu = preparedMenu();
        assertTrue(menu.findItem(R.id.battery_optimization_btn).isVisible());

        shadowOf(main).clickMenuItem(R.id.battery_optimization_btn);
        // The item is checked on the menu prepared above, with no new prepare step.
        assertFalse(menu.findItem(R.id.battery_optimization_btn).isVisible());

        shadowOf(main).clickMenuItem(R.id.tips);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        // After tips opens its VIEW intent, a freshly prepared menu no longer shows the tips item.
        assertFalse(preparedMenu().findItem(R.id.tips).isVisible());
    }

    @Test
    public void freeVersionMenuHidesOnlyTheDisabledBattery() {
        start(AppTestSupport.startMain());
        RoboMenu menu = preparedMenu();
        assertTrue(menu.findItem(R.id.Remove_Ads).isVisible());
        assertTrue(menu.findItem(R.id.tips).isVisible());
        // With the battery preference unset, the free version hides only that item.
        assertFalse(menu.findItem(R.id.battery_optimization_btn).isVisible());
    }

    @Test
    public void proVersionMenuHidesRemoveAds() {
        start(BillingTestSupport.startPro());
        assertFalse(preparedMenu().findItem(R.id.Remove_Ads).isVisible());
    }

    @Test
    public void serviceStartedByTheScreenRunsInForegroundAndStops() {
        // Launching the screen must start the service with ACTION_START; the helper returns that
        // intent.
        Intent start = nextServiceAfter(() -> start(AppTestSupport.startMain()));
        assertEquals(ForegroundService.ACTION_START, start.getAction());
        // The service is created from that intent and given start id 1; it must post a foreground
        // notification on a channel that exists.
        ServiceController<ForegroundService> controller = Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        Notification notification = service.getLastForegroundNotification();
        assertNotNull(notification);
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));

        // A stop command with start id 2 must end foreground mode and stop the service.
        controller.withIntent(new Intent(ForegroundService.ACTION_STOP)).startCommand(0, 2);
        assertTrue(service.isForegroundStopped());
        assertTrue(service.isStoppedBySelf());
    }
}
