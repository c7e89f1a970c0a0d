/*
 * Watches posted notifications for media playback, either a media-style template or an attached
 * session token, and turns each accepted one into a TRACK_INFO broadcast to this app. The
 * broadcast carries title, artist, album, package, play state and, when it changed, a JPEG of the
 * cover at most 256 pixels on a side. handleNotification is the core path: each posted
 * notification reaches it directly, and refreshActiveNotifications sends it the best-scoring
 * active notification with isForced set, on connect and on a REQUEST_TRACK_INFO broadcast. The
 * "last_playing_package" default preference links the steps: it is written when a session is seen
 * playing, blocks non-playing updates from other apps while that app still has a notification, and
 * raises its refresh score. A callback on the current MediaController resends the stored track
 * when the play state changes, and direct sends pass through broadcastTrackInfo, which drops
 * repeats.
 */
package com.obtatec.SoundEnhancer;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import unnamed.DelayedTrackBroadcast;
import unnamed.PrefsHolder;

public class MusicNotificationListenerService extends NotificationListenerService {

    /**
     * These hold the track from the last kept notification that had a title. The playback
     * callback resends them, because a state change carries no text of its own.
     */
    public String title = "";
    public String artist = "";
    public String album = "";
    public String packageName = "";

    /**
     * The only controller that has playbackCallback registered. handleNotification swaps it, and
     * onDestroy clears it.
     */
    public MediaController activeController;
    public MediaController.Callback playbackCallback;

    public BroadcastReceiver requestReceiver;
    /**
     * These record what was last actually broadcast, and broadcastTrackInfo compares against them
     * to drop repeats. lastAlbumArt is updated only when an intent carried art, so art is compared
     * with the last art sent rather than the last art seen.
     */
    public boolean lastIsPlaying = false;
    public String lastTitle = "";
    public String lastArtist = "";
    public String lastAlbum = "";
    public String lastPackageName = "";
    public byte[] lastAlbumArt = null;

    /**
     * Bound to the main looper, so the delayed fallback runs on the main thread. Cancelling needs
     * this same handler instance.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one delayed broadcast. Each later handleNotification call either replaces it
     * or cancels it.
     */
    public DelayedTrackBroadcast pendingFallback = null;

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        // Posted notifications are never forced, so they go through the last-player filter, the
        // art change check, the fallback delay and the repeat check.
        handleNotification(sbn, false);
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        Log.d("MusicListener", "Service Connected - refreshing active notifications");
        // Reports a track that is already showing, without waiting for its app to post again.
        refreshActiveNotifications();
    }

    /**
     * Ranks a notification for refreshActiveNotifications and returns -1 for anything not
     * media-like. For example, a media-style notification with a paused session scores 1+1=2, or
     * 12 when its package matches lastPlayingPackage. A playing or buffering session returns 100
     * at once, so the package bonus is never added to it.
     */
    public final int scoreNotification(StatusBarNotification sbn, String lastPlayingPackage) {
        if (sbn == null) return -1;
        Notification notification = sbn.getNotification();
        if (notification == null || notification.extras == null) return -1;

        boolean isMediaStyle = Notification.MediaStyle.class.getName().equals(notification.extras.getString(Notification.EXTRA_TEMPLATE));
        boolean hasSession = notification.extras.containsKey(Notification.EXTRA_MEDIA_SESSION);

        if (!hasSession && !isMediaStyle) return -1;

        int score = 0;
        if (isMediaStyle) score += 1;
        if (hasSession) {
            score += 1;
            // Check if session is actually playing via MediaController
            MediaSession.Token token = notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION);
            if (token != null) {
                try {
                    // If building the controller or reading its state throws, the score keeps its
                    // template and session points and falls through to the package bonus.
                    MediaController controller = new MediaController(this, token);
                    PlaybackState ps = controller.getPlaybackState();
                    if (ps != null && (ps.getState() == PlaybackState.STATE_PLAYING ||
                            ps.getState() == PlaybackState.STATE_BUFFERING)) {
                        // Session is playing, give maximum score
                        score = 100;
                        return score;
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        if (sbn.getPackageName().equals(lastPlayingPackage)) score += 10;

        return score;
    }

    /**
     * Turns one notification into a track broadcast. It returns with nothing sent when the
     * notification is not media-like, has no non-blank title, or is filtered out in favour of the
     * last playing app. isForced skips that filter, attaches art even when unchanged, bypasses the
     * fallback delay and the repeat check.
     */
    public final void handleNotification(StatusBarNotification sbn, boolean isForced) {
        if (sbn == null) return;

        String pack = sbn.getPackageName();
        Notification notification = sbn.getNotification();
        if (notification == null) return;

        Bundle extras = notification.extras;
        if (extras == null) return;

        boolean hasMediaSession = extras.containsKey(Notification.EXTRA_MEDIA_SESSION);
        boolean isMediaStyle = Notification.MediaStyle.class.getName().equals(extras.getString(Notification.EXTRA_TEMPLATE));

        Log.d("MusicListener", "Notification from: " + pack + " | isMediaStyle=" + isMediaStyle + " | hasMediaSession=" + hasMediaSession);


        if (!hasMediaSession && !isMediaStyle) return;

        CharSequence titleText = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence artistText = extras.getCharSequence(Notification.EXTRA_TEXT);
        CharSequence albumText = extras.getCharSequence(Notification.EXTRA_SUB_TEXT);

        // Title stays null when absent so the blank check below can reject it. Artist and album
        // default to "" and never block a send.
        String title = titleText != null ? titleText.toString() : null;
        String artist = artistText != null ? artistText.toString() : "";
        String album = albumText != null ? albumText.toString() : "";

        if (title == null || title.trim().isEmpty()) return;


        boolean hasState = false;
        boolean isPlaying = false;
        Integer playbackState = null;
        // Starting from activeController lets a notification for the same session reuse the
        // registered controller instead of building another.
        MediaController controller = activeController;

        if (hasMediaSession) {
            MediaSession.Token token = extras.getParcelable(Notification.EXTRA_MEDIA_SESSION);
            if (token != null) {
                try {
                    // A new session token gets its own controller. It replaces activeController
                    // only if the update passes the last-player filter below.
                    if (controller == null || !controller.getSessionToken().equals(token)) {
                        controller = new MediaController(this, token);
                    }

                    PlaybackState ps = controller.getPlaybackState();
                    if (ps != null) {
                        hasState = true;
                        playbackState = ps.getState();
                        isPlaying = (playbackState == PlaybackState.STATE_PLAYING) ||
                                (playbackState == PlaybackState.STATE_BUFFERING);
                        if (isPlaying) {
                            // Written before the filter below. That is harmless, because a playing
                            // update never enters the filter.
                            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("last_playing_package", pack).apply();
                        }
                    }
                } catch (Exception e) {
                    Log.e("MusicListener", "Error checking MediaController", e);
                }
            }
        }

        // Example: app A was last seen playing and still has any active notification, not
        // necessarily a media one. App B then posts a paused media notification, and B's update is
        // dropped. With an empty preference nothing is filtered.
        if (!isForced && !isPlaying) {
            String lastPlayingPackage = PreferenceManager.getDefaultSharedPreferences(this).getString("last_playing_package", "");
            if (!pack.equals(lastPlayingPackage) && !lastPlayingPackage.isEmpty()) {
                try {
                    StatusBarNotification[] active = getActiveNotifications();
                    boolean isLastPlayingActive = false;
                    if (active != null) {
                        for (StatusBarNotification s : active) {
                            if (s.getPackageName().equals(lastPlayingPackage)) {
                                isLastPlayingActive = true;
                                break;
                            }
                        }
                    }

                    if (isLastPlayingActive) {
                        Log.d("MusicListener", "Ignoring update from " + pack + " because " + lastPlayingPackage + " is the Last Active Player");
                        return;
                    }
                } catch (Exception e) {
                    // Ignore
                }
            }
        }


        // The controller differs from activeController only when a new one was built above, so it
        // is non-null here. Unregistering first stops the old session's state changes from
        // resending this track.
        if (controller != activeController) {
            if (activeController != null) {
                try {
                    activeController.unregisterCallback(playbackCallback);
                } catch (Exception ignored) {
                }
            }
            activeController = controller;
            activeController.registerCallback(playbackCallback);
            Log.d("MusicListener", "New MediaController Registered");
        }

        // These are stored after the last-player check, so a later playback callback reports the
        // track of the update that was kept.
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.packageName = pack;

        Log.d("MusicListener", "Track Info Found: Title=" + title + " | hasState=" + hasState + " isPlaying=" + isPlaying);

        // Set on every branch below, and null when no usable bitmap exists.
        byte[] albumArtBytes;

        Intent intent = new Intent("com.obtatec.SoundEnhancer.TRACK_INFO");
        intent.setPackage(getPackageName());
        intent.putExtra("title", title);
        intent.putExtra("artist", artist);
        intent.putExtra("album", album);
        intent.putExtra("package_name", pack);

        // IsPlaying
        intent.putExtra("has_state", hasState);
        // is_playing is sent only with a known state. A reader using default false cannot tell
        // paused from unknown without has_state.
        if (hasState) {
            intent.putExtra("is_playing", isPlaying);
        }

        // Bitmap
        Bitmap artBitmap = null;

        // Art is looked up in this order: session metadata (album art, then art, then display
        // icon) when the session belongs to this notification's app, then the notification's large
        // icon, then the large-icon extras. The app icon is used only as a last resort.
        if (activeController != null) {
            try {
                // Metadata is read only when the registered session belongs to this notification's
                // app, so another app's cover is never paired with this title.
                MediaMetadata metadata = pack.equals(activeController.getPackageName()) ? activeController.getMetadata() : null;
                if (metadata != null) {
                    artBitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                    if (artBitmap == null) {
                        artBitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                    }
                    if (artBitmap == null) {
                        artBitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        if (artBitmap == null) {
            Icon largeIcon = notification.getLargeIcon();
            if (largeIcon != null) {
                try {
                    Drawable d = largeIcon.loadDrawable(this);
                    artBitmap = drawableToBitmap(d);
                } catch (Exception ignored) {
                }
            }
        }

        if (artBitmap == null) {
            // iconToBitmap accepts a Bitmap, an Icon or a Drawable stored in the extras. Anything
            // else yields null and moves on to the next source.
            Bitmap big = iconToBitmap(extras.get(Notification.EXTRA_LARGE_ICON_BIG));
            if (big != null) {
                artBitmap = big;
            } else {
                Bitmap small = iconToBitmap(extras.get(Notification.EXTRA_LARGE_ICON));
                if (small != null) {
                    artBitmap = small;
                }
            }
        }

        // Fallback to App Icon if no art found
        boolean isFallback = false;
        if (artBitmap == null) {
            isFallback = true;
        }

        // isFallback stays true even when the app icon loads. That flag, not a null bitmap, is
        // what triggers the delay below.
        if (isFallback && pack != null) {
            try {
                android.content.pm.PackageManager pm = getPackageManager();
                Drawable icon = pm.getApplicationIcon(pack);
                artBitmap = drawableToBitmap(icon);
            } catch (Exception ignored) {
            }
        }

        // Bitmap
        if (artBitmap != null) {
            int width = artBitmap.getWidth();
            int height = artBitmap.getHeight();

            if (width <= 0 || height <= 0) {
                albumArtBytes = null;
            } else {
                int targetSize = 256; // Max dimension in pixels
                // Only shrinks, never enlarges. A 1024x512 cover gets scale 0.25 and becomes
                // 256x128, while 200x100 keeps scale 1 and its size. Math.max(1, …) keeps thin
                // images valid: 2000x3 scales the height to 0.384, which rounds to 0 and is raised
                // to 1.
                float scale = Math.min(1f, targetSize / (float) Math.max(width, height));

                Bitmap toCompress;
                if (scale < 1f) {
                    int newW = Math.max(1, Math.round(width * scale));
                    int newH = Math.max(1, Math.round(height * scale));
                    toCompress = Bitmap.createScaledBitmap(artBitmap, newW, newH, true);
                } else {
                    toCompress = artBitmap;
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // JPEG has no alpha channel, so transparent areas of icons lose their
                // transparency.
                toCompress.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                albumArtBytes = baos.toByteArray();
            }
        } else {
            albumArtBytes = null;
        }

        // Only Add if Non-Null AND Changed
        boolean artChanged = (albumArtBytes == null ? lastAlbumArt != null : (lastAlbumArt == null || !Arrays.equals(albumArtBytes, lastAlbumArt)));
        if ((artChanged || isForced) && albumArtBytes != null && albumArtBytes.length > 0) {
            Log.d("MusicListener", "Album Art changed/loaded (" + albumArtBytes.length + " bytes), attaching...");
            intent.putExtra("album_art_bytes", albumArtBytes);
        } // Else: Reuse previous art

        // Debounce: while playing with no real cover, the send is held for 400 ms. If the app
        // posts again with a cover within that time, the else branch cancels the held send, so
        // only the real cover is shown.
        if (isFallback && !isForced && isPlaying) {
            if (pendingFallback != null) {
                handler.removeCallbacks(pendingFallback);
            }

            Log.d("MusicListener", "Fallback Art detected while playing. Scheduling debounce...");

            // Wait 400ms for real art before showing logo
            pendingFallback = new DelayedTrackBroadcast(this, intent, albumArtBytes, isForced);
            handler.postDelayed(pendingFallback, 400);

        } else {

            if (pendingFallback != null) {
                handler.removeCallbacks(pendingFallback);
                pendingFallback = null;
                Log.v("MusicListener", "Real Art arrived (or paused/force), cancelled pending fallback.");
            }
            // Forced, paused or real-art updates go out at once and replace any held fallback.
            broadcastTrackInfo(intent, albumArtBytes, isForced);
        }
    }

    /**
     * Scores all active notifications and handles only the highest one, forced. Ties keep the
     * earliest, because the comparison is strict. A score of -1 never beats the starting
     * bestScore, so with no media notification nothing is sent.
     */
    public final void refreshActiveNotifications() {
        try {
            StatusBarNotification[] activeNotifications = getActiveNotifications();
            if (activeNotifications == null || activeNotifications.length == 0) return;

            String lastPlayingPackage = PreferenceManager.getDefaultSharedPreferences(this).getString("last_playing_package", "");


            StatusBarNotification bestSbn = null;
            int bestScore = -1;

            for (StatusBarNotification sbn : activeNotifications) {
                int score = scoreNotification(sbn, lastPlayingPackage);
                if (score > bestScore) {
                    bestScore = score;
                    bestSbn = sbn;
                }
            }

            if (bestSbn != null) {
                Log.d("MusicListener", "Refresh found winner: " + bestSbn.getPackageName() + " (Score " + bestScore + ")");
                handleNotification(bestSbn, true);
            }
        } catch (Exception e) {
            Log.e("MusicListener", "Error fetching active notifications", e);
        }
    }

    /**
     * Sends the intent unless it repeats the last broadcast. A drop happens only when the intent
     * is not forced, carries no art, matches all four strings, has a play state, and that state
     * equals the last one. An intent without a play state is therefore never dropped.
     */
    public final void broadcastTrackInfo(Intent intent, byte[] albumArtBytes, boolean isForced) {
        // De-dupe
        String currentTitle = intent.getStringExtra("title");
        String currentArtist = intent.getStringExtra("artist");
        String currentAlbum = intent.getStringExtra("album");
        String currentPkg = intent.getStringExtra("package_name");
        boolean currentHasState = intent.getBooleanExtra("has_state", false);
        boolean currentIsPlaying = intent.getBooleanExtra("is_playing", false);
        boolean currentHasArt = intent.hasExtra("album_art_bytes");

        // Missing extras become "" so the equals checks work. For example, the callback omits
        // package_name when packageName is null.
        if (currentTitle == null) currentTitle = "";
        if (currentArtist == null) currentArtist = "";
        if (currentAlbum == null) currentAlbum = "";
        if (currentPkg == null) currentPkg = "";

        if (!isForced && !currentHasArt &&
                currentTitle.equals(lastTitle) &&
                currentArtist.equals(lastArtist) &&
                currentAlbum.equals(lastAlbum) &&
                currentPkg.equals(lastPackageName) &&
                currentHasState &&
                currentIsPlaying == lastIsPlaying) {
            Log.v("MusicListener", "Dropping duplicate broadcast");
            return;
        }

        // New
        lastTitle = currentTitle;
        lastArtist = currentArtist;
        lastAlbum = currentAlbum;
        lastPackageName = currentPkg;
        // The stored play state and art change only when this intent actually carried them. A
        // state-less or art-less send therefore does not overwrite them.
        if (currentHasState) lastIsPlaying = currentIsPlaying;
        if (currentHasArt) lastAlbumArt = albumArtBytes;

        sendBroadcast(intent);

        Log.d("MusicListener", "Broadcast Sent: com.obtatec.SoundEnhancer.TRACK_INFO");
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        PrefsHolder.getInstance(getApplicationContext());

        // Passes null art and isForced false, so it never attaches a cover. A repeated state for
        // the same track is dropped by broadcastTrackInfo.
        playbackCallback = new MediaController.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackState state) {
                if (state == null) return;
                boolean isPlaying = (state.getState() == PlaybackState.STATE_PLAYING) ||
                        (state.getState() == PlaybackState.STATE_BUFFERING);
                Log.d("MusicListener", "Callback State Changed: " + state.getState() + ", isPlaying=" + isPlaying);
                Intent intent = new Intent("com.obtatec.SoundEnhancer.TRACK_INFO");
                intent.setPackage(getPackageName());
                intent.putExtra("is_playing", isPlaying);
                intent.putExtra("has_state", true);


                intent.putExtra("title", title);
                intent.putExtra("artist", artist);
                intent.putExtra("album", album);
                if (packageName != null) intent.putExtra("package_name", packageName);

                broadcastTrackInfo(intent, null, false);
            }
        };

        // Request Broadcast Receiver
        requestReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.obtatec.SoundEnhancer.REQUEST_TRACK_INFO".equals(intent.getAction())) {
                    Log.d("MusicListener", "Update Request Received - Refreshing Info");
                    refreshActiveNotifications();
                }
            }
        };

        IntentFilter filter = new IntentFilter("com.obtatec.SoundEnhancer.REQUEST_TRACK_INFO");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // cannot trigger a refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(requestReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(requestReceiver, filter);
        }

    }

    @Override
    public final void onDestroy() {
        // Releases the callback and the receiver registered in onCreate and handleNotification.
        // Each exception is swallowed so the remaining cleanup and super.onDestroy still run.
        if (activeController != null) {
            try {
                activeController.unregisterCallback(playbackCallback);
            } catch (Exception ignored) {
            }
            activeController = null;
        }

        if (requestReceiver != null) {
            try {
                unregisterReceiver(requestReceiver);
            } catch (Exception ignored) {
            }
            requestReceiver = null;
        }
        // A pending fallback broadcast is dropped with the service.
        if (pendingFallback != null) {
            handler.removeCallbacks(pendingFallback);
            pendingFallback = null;
        }
        super.onDestroy();
    }

    /**
     * Converts a large-icon extra of type Bitmap, Icon or Drawable. Null, other types or a failed
     * Icon load give null.
     */
    public final Bitmap iconToBitmap(Object iconObj) {
        if (iconObj == null) return null;
        if (iconObj instanceof Bitmap) return (Bitmap) iconObj;
        if (iconObj instanceof Icon) {
            Icon icon = (Icon) iconObj;
            try {
                Drawable d = icon.loadDrawable(this);
                return drawableToBitmap(d);
            } catch (Exception e) {
                return null;
            }
        }
        if (iconObj instanceof Drawable) {
            return drawableToBitmap((Drawable) iconObj);
        }
        return null;
    }

    /**
     * Returns a BitmapDrawable's own bitmap when it has one. Otherwise it renders the drawable
     * onto a new ARGB_8888 bitmap at its intrinsic size. Math.max(1, …) handles drawables that
     * report -1 for no intrinsic size, giving them a 1x1 bitmap instead of an exception. Any
     * failure returns null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        try {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) return bitmap;
            }
            Bitmap bitmap = Bitmap.createBitmap(
                    Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

}
