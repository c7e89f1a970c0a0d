package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.PlayBillingClient;

/**
 * The pro purchase (Remove ads, then Get pro) and the cached price.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingProPurchaseTest {

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
    }

    /** Remove ads in the menu, then Get pro in its dialog; returns the dialog. */
    private static AlertDialog tapGetPro(MainActivity activity) {
        // The menu item opens the offer dialog; its positive button starts the purchase flow.
        shadowOf(activity).clickMenuItem(R.id.Remove_Ads);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The purchase result is posted to the main looper, so the toast and preference asserted
        // afterwards appear only once it has run.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static boolean adFree() {
        // False is the default, so a missing key reads as the free version.
        return AppTestSupport.prefs().getBoolean("AdFreeVersion", false);
    }

    @Test
    public void unpaidPurchaseEndsCancelledAndTheAppStaysFree() {
        // Nothing is queued with buyInFlow, so the flow ends with response code 1, which the app
        // shows as a cancellation and does not store.
        MainActivity activity = AppTestSupport.startMain().get();
        tapGetPro(activity);
        assertEquals("Purchase cancelled.\nERROR CODE: 1", ShadowToast.getTextOfLatestToast());
        assertFalse(adFree());
    }

    @Test
    public void paidPurchaseStoresProAcknowledgesAndRecreatesWithoutAds() {
        ActivityController<MainActivity> controller = AppTestSupport.startMain();
        // A completed, unacknowledged purchase is queued so that the test can check that the app
        // acknowledges it.
        Purchase purchase = BillingTestSupport.buyInFlow(BillingTestSupport.proPurchase(0, false));
        tapGetPro(controller.get());
        assertEquals("Pro version activated!", ShadowToast.getTextOfLatestToast());
        assertTrue(adFree());
        assertTrue(purchase.c.optBoolean("acknowledged"));
        // The controller is read again because a successful purchase makes the app recreate the
        // screen; the new instance has no ad banner and shows the limiter settings button.
        MainActivity recreated = controller.get();
        ViewGroup banner = recreated.findViewById(R.id.adBannerContainer);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.ImgBtnLimiterSettings).getVisibility());
    }

    @Test
    public void pendingPurchaseShowsPendingAndTheAppStaysFree() {
        MainActivity activity = AppTestSupport.startMain().get();
        // Purchase state 4 leaves the flow unfinished, so the app shows the pending message and
        // does not set AdFreeVersion.
        BillingTestSupport.buyInFlow(BillingTestSupport.proPurchase(4, false));
        tapGetPro(activity);
        assertEquals("The purchase is pending.", ShadowToast.getTextOfLatestToast());
        assertFalse(adFree());
    }

    @Test
    public void startUpRestoreStoresAnOwnedPurchaseAndAcknowledgesIt() {
        // The purchase is owned before the screen starts, so the start-up restore, not the flow,
        // must find it, store pro and acknowledge it.
        Purchase owned = BillingTestSupport.own(BillingTestSupport.proPurchase(0, false));
        MainActivity activity = AppTestSupport.startMain().get();
        assertTrue(adFree());
        assertTrue(owned.c.optBoolean("acknowledged"));
        assertEquals(View.GONE, activity.findViewById(R.id.adBannerContainer).getVisibility());
    }

    @Test
    public void cancelledAndOtherErrorCodesShowTheirOwnMessages() {
        MainActivity activity = AppTestSupport.startMain().get();
        PlayBillingClient.Builder builder = new PlayBillingClient.Builder(activity);
        PlayBillingClient[] clients = {builder.build()};
        // Building the listener directly feeds raw response codes without a purchase flow; the
        // purchase list is null for both calls.
        PurchaseUpdateListener listener = new PurchaseUpdateListener(activity.consentHelper, clients, null);
        // In Play Billing, code 1 is a user cancellation and code 6 is a general error, so each
        // code gets its own message with the code appended.
        listener.onPurchasesUpdated(new BillingResult(1), null);
        assertEquals("Purchase cancelled.\nERROR CODE: 1", ShadowToast.getTextOfLatestToast());
        listener.onPurchasesUpdated(new BillingResult(6), null);
        assertEquals("The purchase could not be completed.\nERROR CODE: 6", ShadowToast.getTextOfLatestToast());
        assertFalse(adFree());
    }

    @Test
    public void freeStartCachesThePriceThatTheProDialogShows() {
        MainActivity activity = AppTestSupport.startMain().get();
        // Five seconds of main-looper time let the app's delayed price query finish and write the
        // cache before the menu is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(activity).clickMenuItem(R.id.Remove_Ads);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message is passed as the failure text so that a mismatch shows the whole dialog
        // message.
        assertTrue(message, message.endsWith("\n\nAd-free version $1.99"));
    }

    @Test
    public void priceCacheIsRefreshedOnlyWhenOlderThanAWeek() {
        MainActivity activity = AppTestSupport.startMain().get();
        // One day in milliseconds, 86,400,000; the long suffix keeps the multiplication from
        // overflowing int.
        long day = 24 * 60 * 60 * 1000L;
        // A six-day-old timestamp is inside the week, so refreshProPrice keeps "old" as the price.
        AppTestSupport.prefs().edit().putString("pro_version_price_cache", "old")
                .putLong("pro_version_price_time_stamp", System.currentTimeMillis() - 6 * day).commit();
        activity.consentHelper.refreshProPrice();
        assertEquals("old", AppTestSupport.prefs().getString("pro_version_price_cache", null));
        AppTestSupport.prefs().edit().putLong("pro_version_price_time_stamp", System.currentTimeMillis() - 8 * day).commit();
        activity.consentHelper.refreshProPrice();
        assertEquals("$1.99", AppTestSupport.prefs().getString("pro_version_price_cache", null));
    }
}
