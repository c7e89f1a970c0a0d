/*
 * Checks the listener service's rules for which player it follows and which track updates it
 * sends. Tests drive MusicNotificationListenerService directly, posting notifications and placing
 * a MediaController in its activeController field. They then count the TRACK_INFO broadcasts the
 * service sends to see which updates went out. The cases cover scoring of candidate notifications,
 * dropping of repeats, a non-playing post from another app that must not take over, smaller art
 * for the same title, and the 400 ms hold on art-less posts.
 */
package com.obtatec.SoundEnhancer;

import static com.obtatec.SoundEnhancer.PlayerBarTest.PLAYER;
import static com.obtatec.SoundEnhancer.PlayerBarTest.art;
import static com.obtatec.SoundEnhancer.PlayerBarTest.mediaNotification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

/**
 * The rules the player bar rests on: which notification wins, which broadcasts are dropped, which
 * art replaces the shown one, and the hold on app-icon art.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppTestSupport.ControlledAudioEffect.class, AppTestSupport.ControlledEqualizer.class,
        AppTestSupport.ControlledDynamicsProcessing.class,
        AppTestSupport.ControlledLoudnessEnhancer.class})
public class PlayerRulesTest {

    // Created fresh before each test, after the process reset, so no controller or memory of sent
    // tracks carries over.
    MusicNotificationListenerService service;

    @Before
    public void setUp() {
        AppTestSupport.resetProcessState();
        service = Robolectric.setupService(MusicNotificationListenerService.class);
    }

    /** A player session whose controller the listener already holds, in the given state. */
    MediaSession.Token session(int state) {
        // A real session is built only for its token; the controller goes straight into
        // activeController, so the service reads playback state from it directly.
        MediaSession.Token token = new MediaSession(AppTestSupport.context(), "player").getSessionToken();
        service.activeController = new MediaController(AppTestSupport.context(), token);
        setState(state);
        return token;
    }

    void setState(int state) {
        // Changes the playback state seen through the held controller, at position 0 and normal
        // speed; the service reads it on the next post.
        shadowOf(service.activeController).setPlaybackState(new PlaybackState.Builder().setState(state, 0, 1f).build());
    }

    // TRACK_INFO is what the service broadcasts for each update it lets through, so the size of
    // this list counts the sent updates.
    static List<Intent> trackInfo() {
        return PlayerBarTest.sent("com.obtatec.SoundEnhancer.TRACK_INFO");
    }

    @Test
    public void refreshPicksTheLastPlayersMediaNotification() {
        Context context = AppTestSupport.context();
        // Marks com.last.player as the last player, which gives its notification the extra points
        // over com.other.player.
        AppTestSupport.prefs().edit().putString("last_playing_package", "com.last.player").commit();
        // A notification without MediaStyle, so it must never be picked.
        Notification chatNotification = new Notification.Builder(context, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_email).setContentTitle("Chat").build();
        StatusBarNotification chat = new StatusBarNotification("com.chat", "com.chat", 1, null, 0, 0,
                chatNotification, Process.myUserHandle(), null, 0L);
        StatusBarNotification other = mediaNotification("com.other.player", "Other", null, null);
        StatusBarNotification last = mediaNotification("com.last.player", "Last", null, null);
        shadowOf(service).addActiveNotification(chat);
        shadowOf(service).addActiveNotification(other);
        shadowOf(service).addActiveNotification(last);

        // The refresh request goes only to this app's package; the service answers by choosing
        // among the three active notifications added above.
        context.sendBroadcast(new Intent("com.obtatec.SoundEnhancer.REQUEST_TRACK_INFO").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // The newest broadcast names Last, the highest-scoring of the three.
        assertEquals("Last", trackInfo().get(trackInfo().size() - 1).getStringExtra("title"));
        // MediaStyle 1, a session 1 more, the last player 10 more; neither gives -1.
        MediaSession.Token token = new MediaSession(context, "player").getSessionToken();
        assertEquals(-1, service.scoreNotification(chat, "com.last.player"));
        assertEquals(1, service.scoreNotification(other, "com.last.player"));
        assertEquals(2, service.scoreNotification(mediaNotification("com.other.player", "Other", null, token), "com.last.player"));
        assertEquals(12, service.scoreNotification(mediaNotification("com.last.player", "Last", null, token), "com.last.player"));
    }

    @Test
    public void repeatedUpdatesAreDroppedUntilThePlayingFlagChanges() {
        // The held controller starts paused; later in the test only its state changes, never the
        // notification.
        MediaSession.Token token = session(PlaybackState.STATE_PAUSED);
        StatusBarNotification song = mediaNotification(PLAYER, "Song", art(40), token);

        service.onNotificationPosted(song);
        // Posting the same notification twice sends only once, because the second post repeats the
        // title, the art and the playing state.
        service.onNotificationPosted(song);
        assertEquals(1, trackInfo().size());
        // The first update of a title carries the art as bytes.
        assertTrue(trackInfo().get(0).hasExtra("album_art_bytes"));

        setState(PlaybackState.STATE_PLAYING);
        // Same notification, but the controller now reports playing, so it no longer counts as a
        // repeat.
        service.onNotificationPosted(song);
        assertEquals(2, trackInfo().size());
        assertTrue(trackInfo().get(1).getBooleanExtra("is_playing", false));
        // The art was sent already and is not attached again.
        assertFalse(trackInfo().get(1).hasExtra("album_art_bytes"));
    }

    @Test
    public void pausedUpdateFromAnotherAppKeepsFollowingTheLastPlayer() {
        // PLAYER is stored as the last player before anything is posted.
        AppTestSupport.prefs().edit().putString("last_playing_package", PLAYER).commit();
        StatusBarNotification song = mediaNotification(PLAYER, "Song", art(40),
                new MediaSession(AppTestSupport.context(), "player").getSessionToken());
        // Kept among the active notifications, so the service can still find Song later when it
        // builds the next update.
        shadowOf(service).addActiveNotification(song);
        service.onNotificationPosted(song);
        // The controller the service picked for PLAYER's session; the other app must not replace
        // it.
        MediaController player = service.activeController;

        // The other app's session has no playback state set, so this is a non-playing update from
        // a different package.
        service.onNotificationPosted(mediaNotification("com.other.player", "Other", art(8),
                new MediaSession(AppTestSupport.context(), "other").getSessionToken()));
        assertSame(player, service.activeController);
        int sent = trackInfo().size();
        // Fires a playing-state callback on the followed controller, as its player would on
        // resuming.
        shadowOf(player).executeOnPlaybackStateChanged(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one new update, built from PLAYER's active notification rather than from the
        // other app's last post.
        assertEquals(sent + 1, trackInfo().size());
        assertEquals("Song", trackInfo().get(sent).getStringExtra("title"));
        assertEquals(PLAYER, trackInfo().get(sent).getStringExtra("package_name"));
        assertTrue(trackInfo().get(sent).getBooleanExtra("is_playing", false));
    }

    @Test
    public void artIsReplacedOnlyByArtAtLeastAsLargeForTheSameTitle() {
        MainActivity main = AppTestSupport.startMain().get();

        // Posted back to back for one title, first 40 px art and then 8 px art; the smaller art
        // must not replace the larger.
        service.onNotificationPosted(mediaNotification(PLAYER, "Song", art(40), null));
        service.onNotificationPosted(mediaNotification(PLAYER, "Song", art(8), null));
        PlayerBarTest.idle();
        assertEquals(40, ((BitmapDrawable) main.albumArtView.getDrawable()).getBitmap().getWidth());

        // A new title takes its art even though 16 is smaller than 40, since the size rule applies
        // only within one title.
        service.onNotificationPosted(mediaNotification(PLAYER, "Next song", art(16), null));
        PlayerBarTest.idle();
        assertEquals(16, ((BitmapDrawable) main.albumArtView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void appIconArtWhilePlayingIsHeld400msUnlessRealArtFollows() {
        // The controller reports playing from the start, the case in which art-less posts are
        // held.
        MediaSession.Token token = session(PlaybackState.STATE_PLAYING);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // No large icon, so only app-icon art is available; nothing may go out until 400 ms pass.
        service.onNotificationPosted(mediaNotification(PLAYER, "Song", null, token));
        looper.idleFor(Duration.ofMillis(399));
        // At 399 ms the hold is still on; one more millisecond releases exactly one update.
        assertEquals(0, trackInfo().size());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(1, trackInfo().size());

        service.onNotificationPosted(mediaNotification(PLAYER, "Next song", null, token));
        // Real art for the same title arrives within the hold, so only one update goes out for
        // Next song, and it carries the art.
        service.onNotificationPosted(mediaNotification(PLAYER, "Next song", art(40), token));
        looper.idleFor(Duration.ofMillis(400));
        // Two updates in all, one per title, and none for the art-less post of Next song.
        assertEquals(2, trackInfo().size());
        assertTrue(trackInfo().get(1).hasExtra("album_art_bytes"));
    }
}
