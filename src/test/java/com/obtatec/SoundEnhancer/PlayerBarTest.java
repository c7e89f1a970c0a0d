/*
 * Drives the main screen through the pieces around its player bar and checks what reaches the
 * screen or leaves the app. A notification posted to the listener service must fill the title,
 * artist, album and art views. Button clicks must leave as media-button broadcasts, and Spotify
 * playback broadcasts must change the playing state. Audio-effect session broadcasts must rebuild
 * the equalizer, and the controlBar preference must toggle the bar. The static helpers here build
 * media notifications, art bitmaps and broadcast filters, and PlayerRulesTest reuses them.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.media.session.MediaSession;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;

import com.obtatec.soundenhancer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProgressToGainMapper;

/**
 * Track info from a player's notification, the player buttons, Spotify's
 * broadcasts, audio-session mode and showing or hiding the bar, each through the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppTestSupport.ControlledAudioEffect.class, AppTestSupport.ControlledEqualizer.class,
        AppTestSupport.ControlledDynamicsProcessing.class,
        AppTestSupport.ControlledLoudnessEnhancer.class})
public class PlayerBarTest {

    // Player package used across the tests: it is the notification's package, the expected
    // media-button target and the value expected in SelectedMusicPlayerPackage.
    static final String PLAYER = "com.example.player";

    @Before
    public void setUp() {
        // MainActivity keeps state in static fields such as equalizer, bandSeekBars and
        // audioSessionId, so each test starts from a reset process instead of the previous test's
        // leftovers.
        AppTestSupport.resetProcessState();
    }

    /** A player's media notification, as the system hands it to the listener. */
    static StatusBarNotification mediaNotification(String pkg, String title, Bitmap art, MediaSession.Token token) {
        // MediaStyle is always set, and it is what marks the notification as media; the session
        // token and large icon are added only when given, so callers can post notifications
        // without a session or without art.
        Notification.MediaStyle style = new Notification.MediaStyle();
        if (token != null) style.setMediaSession(token);
        Notification.Builder builder = new Notification.Builder(AppTestSupport.context(), "media")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(title).setContentText("Artist").setSubText("Album").setStyle(style);
        if (art != null) builder.setLargeIcon(art);
        // The package fills both package fields, with id 1, no tag and the current user, as a
        // notification posted by that app would carry.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, builder.build(), Process.myUserHandle(), null, 0L);
    }

    // Square ARGB bitmap whose pixels are filled from their coordinates, so it is not a single
    // colour; the tests tell art apart by its width.
    static Bitmap art(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) bitmap.setPixel(x, y, Color.rgb(x * 37 % 256, y * 53 % 256, (x * y) % 256));
        }
        return bitmap;
    }

    // Collects, in sending order, every broadcast the application has sent so far with the given
    // action; callers take the last element as the newest.
    static List<Intent> sent(String action) {
        List<Intent> out = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) out.add(intent);
        }
        return out;
    }

    // Runs work posted to the main looper, such as broadcast delivery, which otherwise stays
    // queued and leaves the views unchanged.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postedMediaNotificationReachesTheMainScreen() {
        MainActivity main = AppTestSupport.startMain().get();
        MusicNotificationListenerService service = Robolectric.setupService(MusicNotificationListenerService.class);

        service.onNotificationPosted(mediaNotification(PLAYER, "Song", art(40), null));
        // The listener's result reaches the main screen only after the queued work runs.
        idle();

        assertEquals("Song", main.titleView.getText().toString());
        assertEquals("Artist", main.artistView.getText().toString());
        assertEquals("Album", main.albumView.getText().toString());
        assertEquals(40, ((BitmapDrawable) main.albumArtView.getDrawable()).getBitmap().getWidth());
        // Posting also remembers the player as the target for the player buttons.
        assertEquals(PLAYER, AppTestSupport.prefs().getString("SelectedMusicPlayerPackage", null));
    }

    @Test
    public void playerButtonsSendMediaKeysToTheRememberedPlayer() {
        MainActivity main = AppTestSupport.startMain().get();
        AppTestSupport.prefs().edit().putString("SelectedMusicPlayerPackage", PLAYER).commit();

        // The two arrays pair by index: Next sends MEDIA_NEXT, Prev sends MEDIA_PREVIOUS and Play
        // sends MEDIA_PLAY_PAUSE.
        int[] keys = {KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE};
        int[] buttons = {R.id.BtnNextAction, R.id.BtnPrevAction, R.id.BtnPlayAction};
        for (int i = 0; i < keys.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // The list holds every media-button broadcast so far, so after the third click it
            // still contains the first two clicks' intents; only the last one is checked.
            List<Intent> presses = sent(Intent.ACTION_MEDIA_BUTTON);
            Intent last = presses.get(presses.size() - 1);
            assertEquals(PLAYER, last.getPackage());
            KeyEvent key = last.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            assertEquals(keys[i], key.getKeyCode());
            // For each click the newest intent must hold the key release, not the press.
            assertEquals(KeyEvent.ACTION_UP, key.getAction());
        }
    }

    @Test
    public void trackInfoTapAsksForAccessThenOpensThePlayer() {
        MainActivity main = AppTestSupport.startMain().get();
        main.trackInfoView.performClick();
        // Without notification-listener access, the first tap must open the system listener
        // settings instead of a player.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        NotificationManager manager = main.getSystemService(NotificationManager.class);
        // Grants access to this app's listener component, so the second tap goes past the settings
        // step.
        shadowOf(manager).setNotificationListenerAccessGranted(
                new ComponentName(main, MusicNotificationListenerService.class), true);
        main.trackInfoView.performClick();
        // No player is installed here, so launchMusicPlayer ends in its toast.
        assertEquals("Player not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spotifyPlayingBroadcastShowsThePauseImage() {
        MainActivity main = AppTestSupport.startMain().get();
        // Sent as an ordinary broadcast with playing=true; the main screen must pick it up through
        // its own receiver once the looper runs.
        AppTestSupport.context().sendBroadcast(
                new Intent("com.spotify.music.playbackstatechanged").putExtra("playing", true));
        idle();

        assertTrue(main.isPlaying);
        // Checks the resource the button's background was created from, the pause image that shows
        // while playing.
        assertEquals(R.drawable.button_click_effect_pause, shadowOf(main.playButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void openSessionBroadcastMovesTheEffectsToTheNewSession() {
        AppTestSupport.startMain();
        // Kept to prove that the broadcast builds a new Equalizer instead of reusing this one.
        Equalizer before = MainActivity.equalizer;
        // Moved while a preset shows, so the view model keeps its value.
        MainActivity.bandSeekBars[9].setProgress(0);
        // Turns on audio-session mode and its debug flag before the broadcast, the state in which
        // the session toast below is expected.
        AppTestSupport.prefs().edit().putBoolean("ASIMdebug", true).putBoolean("AudioSessionIdMode", true).commit();

        // Session 4321 from PLAYER; the test expects that id both in the static field and in
        // LastAudioSessionId.
        AppTestSupport.context().sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 4321).putExtra(AudioEffect.EXTRA_PACKAGE_NAME, PLAYER));
        idle();

        assertEquals(4321, MainActivity.audioSessionId);
        assertEquals(4321, AppTestSupport.prefs().getInt("LastAudioSessionId", 0));
        // Compared by identity: the equalizer object must be replaced, not reconfigured.
        assertNotSame(before, MainActivity.equalizer);
        assertTrue(ShadowToast.showedToast("Session ID: 4321 from: " + PLAYER));
        for (int i = 0; i < MainActivity.bandCount; i++) {
            // Each band's slider must show the view model's stored value, divided by 100 and
            // mapped over a -10 to 10 range onto 100 steps, so the rebuilt sliders follow the
            // model, band 9 included.
            assertEquals(ProgressToGainMapper.toProgress(MainActivity.equalizerViewModel.sliderValues[i] / 100f, -10f, 10f, 100),
                    MainActivity.bandSeekBars[i].getProgress());
        }
    }

    @Test
    public void controlBarSettingShowsAndHidesTheBar() {
        AppTestSupport.prefs().edit().putBoolean("controlBar", true).commit();
        MainActivity main = AppTestSupport.startMain().get();
        assertEquals(View.VISIBLE, main.playerBar.getVisibility());

        AppTestSupport.prefs().edit().putBoolean("controlBar", false).commit();
        // The bar hides right after the commit, with no restart, so the main screen must react to
        // preference changes while it runs.
        assertEquals(View.GONE, main.playerBar.getVisibility());
    }
}
