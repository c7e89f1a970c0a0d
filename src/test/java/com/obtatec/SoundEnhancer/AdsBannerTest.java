/*
 * Robolectric tests of the free and pro ad paths. Each test starts from reset process state,
 * launches MainActivity through the support helpers and checks the activity's AdManager: its
 * banner, its retry counter and its app-open lifecycle observer.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.AdManager;
import unnamed.BannerAdListener;
import unnamed.BannerAdView;
import unnamed.MobileAdsSettingManager;

/**
 * The ads of the free version (banner, app-open ad) against the ads stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsBannerTest {

    @Before
    public void setUp() {
        // Process state is reset before every test, so one test's start cannot shape the next one.
        AppTestSupport.resetProcessState();
    }

    @Test
    public void freeStartShowsTheBannerInItsContainer() {
        MainActivity activity = AppTestSupport.startMain().get();
        assertTrue(MobileAdsSettingManager.getInstance().initialized);
        ViewGroup container = activity.findViewById(R.id.adBannerContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(activity.adManager.bannerAd, container.getChildAt(0));
        assertTrue(activity.adManager.bannerLoaded);
        // In the free version the limiter settings button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ImgBtnLimiterSettings).getVisibility());
    }

    @Test
    public void proStartShowsNoAds() {
        MainActivity activity = BillingTestSupport.startPro().get();
        assertEquals(View.GONE, activity.findViewById(R.id.adBannerContainer).getVisibility());
        assertEquals(null, activity.adManager.bannerAd);
        assertFalse(activity.adManager.adsEnabled);
    }

    @Test
    public void failedBannerLoadIsRetriedThreeTimes() {
        AdManager manager = AppTestSupport.startMain().get().adManager;
        BannerAdListener listener = manager.bannerAd.adListener;
        // The banner is marked unloaded, so the last assertion shows that a retry loaded it again.
        manager.bannerLoaded = false;
        for (int i = 0; i < 4; i++) {
            listener.onAdFailedToLoad(3);
        }
        // Four failures leave the counter at 3, so retries stop at three.
        assertEquals(3, manager.retryCount);
        // Moving the main looper three seconds ahead runs the pending retry, which was posted with
        // a delay of no more than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(manager.bannerLoaded);
    }

    @Test
    public void appOpenAdShowsOnTheNextProcessStartThenCoolsDown() {
        MainActivity activity = AppTestSupport.startMain().get();
        AdManager manager = activity.adManager;
        Dialog before = ShadowDialog.getLatestDialog();
        manager.lifecycleObserver.onStart(activity);
        // The first onStart brings up no new dialog; only the second one shows the ad, as on the
        // next process start.
        assertSame(before, ShadowDialog.getLatestDialog());
        manager.lifecycleObserver.onStart(activity);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(before, ad);
        assertTrue(ad.isShowing());
        ad.dismiss();
        // Idling lets the dismissal callbacks run before the cooldown is checked.
        shadowOf(Looper.getMainLooper()).idle();
        manager.lifecycleObserver.onStart(activity);
        // A third onStart right after the ad shows nothing new while the cooldown runs, yet an
        // app-open ad is still held.
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertNotSame(null, manager.appOpenAdManager.appOpenAd);
    }
}
