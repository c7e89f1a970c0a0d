/*
 * Runs the main screen of an audio enhancer: a ten-band equalizer, a loudness booster, a dynamics
 * chain with multiband and limiter stages, knobs for preset strength, maximizer, volume and
 * loudness, a preset spinner, a now-playing bar and an FFT visualizer. The effect objects live in
 * static fields shared with helpers such as DynamicsHelper and EffectInstance; startAudioEngine
 * builds them, and releaseAllEffects or exitApp tears them down. onCreate reads preferences, seeds
 * presets on first run, binds views, starts the engine and runs a self-test. onResume checks
 * effect control again and registers observers and receivers, and onPause and onDestroy remove
 * them. Changes arrive through the slider callbacks, the preference listener, the track-info
 * broadcast and the AudioEventBus callback update().
 */
package com.obtatec.SoundEnhancer;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.obtatec.SoundEnhancer.VisualizerEffect.AudioVisualizerView;
import com.obtatec.soundenhancer.R;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import it.beppi.knoblibrary.Knob;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import unnamed.AdManager;
import unnamed.AddPresetClickListener;
import unnamed.AudioEventBus;
import unnamed.BannerAdHandle;
import unnamed.BatteryOptimizationHelper;
import unnamed.Checks;
import unnamed.CompressorPopupClickListener;
import unnamed.ConsentErrorListener;
import unnamed.ConsentParams;
import unnamed.ConsentUpdateListener;
import unnamed.CrashLogger;
import unnamed.DelayedStartTask;
import unnamed.DeletePresetClickListener;
import unnamed.EqRefreshTask;
import unnamed.EqTabSelectedListener;
import unnamed.EqualizerViewModel;
import unnamed.FeedbackLauncher;
import unnamed.FirstWarningAppClickListener;
import unnamed.HelpSheetFragment;
import unnamed.LimiterOffClickListener;
import unnamed.LimiterOnClickListener;
import unnamed.LoudnessKnobListener;
import unnamed.MaximizerKnobListener;
import unnamed.NextPresetClickListener;
import unnamed.NextTrackClickListener;
import unnamed.PlayClickListener;
import unnamed.PlayerAccessHelper;
import unnamed.PrefsHolder;
import unnamed.PrefsUtil;
import unnamed.PresetKnobListener;
import unnamed.PresetSelectedListener;
import unnamed.PresetStore;
import unnamed.PreviousPresetClickListener;
import unnamed.PreviousTrackClickListener;
import unnamed.ProPurchaseClickListener;
import unnamed.ProgressToGainMapper;
import unnamed.RebootCancelListener;
import unnamed.RebootConfirmListener;
import unnamed.RemoteConfigProvider;
import unnamed.ReviewPromptHelper;
import unnamed.ReviewPromptTask;
import unnamed.SampleBufferSizes;
import unnamed.SecondWarningAppClickListener;
import unnamed.ThemeCancelListener;
import unnamed.ThemeChoiceListener;
import unnamed.TrackInfoClickListener;
import unnamed.VibrateToggleListener;
import unnamed.ViewUtils;
import unnamed.VolumeContentObserver;
import unnamed.VolumeKnobListener;
import unnamed.WarningAppsDismissListener;
import unnamed.ZeroLeftClickListener;
import unnamed.ZeroRightClickListener;
import unnamed.ZoomCancelListener;
import unnamed.ZoomConfirmListener;
import unnamed.ZoomSeekBarListener;

/**
 * Serves as the listener for every band slider, for eqSwitch and for default SharedPreferences
 * changes, and as an Observer on AudioEventBus while resumed. Much of its state is static, so it
 * outlives one instance and is seen again by the instance that recreate() builds.
 */
public class MainActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener, Observer {

    /**
     * Obtained in onCreate from ViewModelProvider, with one retry after releasing effects; if both
     * attempts fail, the static field keeps whatever it held before. It holds the per-band slider
     * values, spinner position, maximizer strength, loudness and custom-preset flag that the rest
     * of this class reads.
     */
    public static EqualizerViewModel equalizerViewModel;
    /**
     * Its state is restored from equalizerViewModel.maximizerStrength in onCreate while
     * updatingKnob is raised, and MaximizerKnobListener receives its changes.
     */
    public static Knob maximizerKnob;
    /**
     * Created in onCreate before first-run seeding; loadBandParams, loadSelectedPreset and
     * setupPresetSpinner all read presets through it, so none of them may run before onCreate
     * reaches that point.
     */
    public static PresetStore presetStore;
    /**
     * In this class only releaseAllEffects releases and clears this field; isEffectActive and
     * onResume treat null as a dynamics chain that is not running.
     */
    public static DynamicsProcessing dynamicsProcessing;
    public static DynamicsProcessing.Eq dynamicsEq;
    public static DynamicsProcessing.Mbc dynamicsMbc;
    /**
     * setLimiter changes this object and pushes it to every channel, so it must be non-null
     * whenever setLimiter runs.
     */
    public static DynamicsProcessing.Limiter dynamicsLimiter;
    public static DynamicsProcessing.MbcBand dynamicsMbcBand;
    public static PrefsHolder appPrefs;
    /**
     * Cache for loadBandParams; once non-null, it is returned without reading the preset store,
     * and nothing in this class resets it.
     */
    public static MbcBandParam cachedBandParam = null;
    /**
     * Chosen in onCreate from the stored sample_buffer_size index and passed to every
     * DynamicsHelper.setEqEnabled call in this class.
     */
    public static int bufferSize;
    /**
     * Ten centre frequencies in Hz, one per slider, index-aligned with bandLabels, bandSeekBars,
     * bandDbLabels and bandValueLabels.
     */
    public static final float[] bandFrequencies = {31.25F, 62.5F, 141f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f};
    /**
     * Sizes the three view arrays below and bounds every per-band loop in this class; the
     * frequency and label arrays hold exactly this many entries.
     */
    public static final int bandCount = 10;
    /**
     * Short labels that onStopTrackingTouch writes back into bandDbLabels, replacing the dB
     * readout shown while dragging.
     */
    public static final String[] bandLabels = {"31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K"};
    public static Equalizer equalizer = null;
    public static Switch eqSwitch = null;
    /**
     * Expected to be filled by ViewUtils.bindEqualizerViews during onCreate, since the loop right
     * after that call dereferences every entry; per-band loops must not run before it.
     */
    public static final SeekBar[] bandSeekBars = new SeekBar[bandCount];
    /**
     * Shows each band's value in dB while dragging, set in onProgressChanged, and its frequency
     * label otherwise.
     */
    public static final TextView[] bandDbLabels = new TextView[bandCount];
    /**
     * Hidden in onCreate; onProgressChanged still writes the formatted value into it.
     */
    public static final TextView[] bandValueLabels = new TextView[bandCount];
    /**
     * Count of battery-optimization requests shown to ad-free users, persisted as
     * BatteryStatusRejectCounter. Requests stop after the third: a stored 2 becomes 3 with one
     * more request, and a stored 3 gives only a toast.
     */
    public static Integer batteryRejectCount = 0;
    /**
     * Session every effect is built on. It is 0 unless session-ID mode loads LastAudioSessionId in
     * onCreate or update() receives a session broadcast; releaseAllEffects names it in the
     * close-session broadcast.
     */
    public static int audioSessionId = 0;
    /**
     * When true, startAudioEngine also rebuilds the dynamics chain with the cached band parameters
     * after creating the equalizer and booster.
     */
    public static boolean autoApplyEffects = true;
    /**
     * Each new booster is assigned to this field and to EffectInstance.loudnessEnhancer together,
     * so both refer to the same object.
     */
    public static LoudnessEnhancer loudnessEnhancer = null;
    /**
     * Held statically so registerSessionReceiver registers at most one receiver, and onDestroy can
     * unregister it before clearing the field.
     */
    public static AudioSessionsBroadcastRecevier audioSessionsReceiver;
    /**
     * Restored in onResume from equalizerViewModel.loudness, truncated to an int state.
     */
    public static Knob loudnessKnob;
    public ImageButton delCustomEqButton;
    public ImageButton zeroRightButton;
    public ImageButton zeroLeftButton;
    public ImageButton vibrateButton;
    /**
     * Its prefs store launch_count, last_launch_at and the yearly prompt counters updated in
     * onCreate; onResume asks it whether a review prompt is due.
     */
    public ReviewPromptHelper promptManager;
    public ArrayList<Integer> presetIndexes;
    public String presetName;
    /**
     * Resume-time recoveries counted by checkErrorReport and persisted as WasOnResInErrorCount.
     */
    public int errorCount;
    /**
     * Preset names from presetStore, set by setupPresetSpinner; used with presetDisplayNames to
     * turn spinner positions into preset names.
     */
    public ArrayList<String> presetList;
    public ImageButton playButton;
    public ImageButton prevButton;
    public ImageButton nextButton;
    /**
     * Read from the prefs keys protected and protected_kb; checkHuaweiProtection shows its dialog
     * while either is false.
     */
    public Boolean protectedFlag;
    public Boolean protectedKbFlag;
    /**
     * Slider size recorded in portrait onCreate before any zoom is applied, so applyZoom scales
     * from the unzoomed layout size instead of compounding earlier factors.
     */
    public int baseBarHeight;
    public int baseBarWidth;
    public Menu optionsMenu;
    /**
     * Copy of the AudioSessionIdMode pref taken at creation, also sent in analytics bundles under
     * ASID; putBoolean unboxes it.
     */
    public Boolean audioSessionIdMode;
    public Knob knob;
    public Knob volumeKnob;
    /**
     * Strength that setControlsEnabled passes to applyPresetValues after Math.round. At the 0 set
     * in onCreate, every computed band gain is 0, e.g. 5.8 / 100 * 0 = 0.
     */
    public float knobPosition;
    /**
     * Parsed values of the current preset; applyPresetValues reads band gains from entries 7 to
     * 16, so the list needs at least 17 entries.
     */
    public ArrayList<String> bandValues;
    public ImageButton prevPresetButton;
    public ImageButton nextPresetButton;
    public ImageButton limiterSettingsButton;
    public TextView limiterOffLabel;
    public TextView limiterOnLabel;
    /**
     * Created once by registerTrackReceiver; the null check there depends on onDestroy resetting
     * this field after unregistering.
     */
    public BroadcastReceiver trackInfoReceiver;
    public FirebaseAnalytics analytics;
    /**
     * Registered in onResume with a Handler on observerThread and removed in onPause, so
     * volume-setting changes are watched only while the activity is resumed.
     */
    public VolumeContentObserver volumeObserver;
    public TextView albumView;
    /**
     * volumeStepCount is the volume knob's highest state index and maxStreamVolume the music
     * stream maximum; together they map stream volume onto knob positions in onResume and
     * update().
     */
    public int volumeStepCount;
    public int maxStreamVolume;
    /**
     * Billing helper; onCreate sets its activity and preferences fields before the first
     * startBilling call.
     */
    public BillingManager consentHelper;
    /**
     * Backing list of the spinner adapter, built as a copy of presetList; spinner positions index
     * it.
     */
    public ArrayList<String> presetDisplayNames;
    /**
     * Name looked up by loadSelectedPreset; it keeps its earlier value when that lookup throws.
     */
    public String currentPresetName = "";
    public AudioVisualizerView visualizerView;
    /**
     * Rebuilt by updateVisualizer and released in onPause and onDestroy.
     */
    public Visualizer visualizer;
    public ImageView albumArtView;
    /**
     * Created once in onCreate after the effects are set up; onConfigurationChanged rebuilds its
     * banner.
     */
    public AdManager adManager;
    /**
     * Tab position 1 keeps the visualizer hidden in updateVisualizer; onCreate selects the tab
     * that matches the visible panel.
     */
    public TabLayout eqTabLayout;
    public ImageButton addCustomEqButton;
    public View addRemovePresetView;
    public View playerBar;
    public View presetCard;
    public View presetView;
    public View knobCardView;
    public View eqLinearLayout;
    public View knobView;
    public Spinner presetSpinner;
    /**
     * Set by onStop so that onResume restarts billing only after the activity has been stopped,
     * not on its first resume.
     */
    public boolean wasStopped = false;
    /**
     * Playback state copied from track-info broadcasts that carry has_state and from
     * playbackstatechanged events in update().
     */
    public boolean isPlaying = false;
    public boolean adFree = false;
    public boolean appDisabled = false;
    /**
     * forceRunNotified comes from ForceRunWorksNotified; forceRunFlag comes from ForceRunFlag and
     * is set when the user ticks the force-run box in the error dialog. While forceRunFlag is
     * true, onCreate skips its engine checks and onResume only reports errors instead of showing
     * the dialog.
     */
    public boolean forceRunNotified = false;
    public boolean forceRunFlag = false;
    /**
     * errorFlag marks that the last check found a problem; errorReport holds the concatenated
     * codes from buildErrorReport and is empty when nothing failed.
     */
    public boolean errorFlag = false;
    public String errorReport = null;
    public int selectedIndex = -1;
    /**
     * Cleared when the view model cannot be obtained after a retry; onCreate and onResume then
     * skip all effect, knob and spinner setup.
     */
    public boolean audioEffectsAvailable = true;
    /**
     * From enable_knob_vibrate_effect; sets the vibrate button's alpha to 1 when on and 0.2 when
     * off.
     */
    public Boolean knobVibrate = true;
    /**
     * In this class, raised only around the programmatic knob restores in onCreate.
     */
    public boolean updatingKnob = false;
    /**
     * Last value passed to setEqEnabled.
     */
    public boolean eqEnabled = false;
    /**
     * Set to 10 in onCreate before the knobs are bound.
     */
    public int knobMaxState = 10;
    /**
     * Gives the volume observer its own looper; started in onResume and ended with quitSafely in
     * onPause, which still runs messages that are already due.
     */
    public HandlerThread observerThread = null;
    public TextView titleView;
    public TextView artistView;
    /**
     * Title of the last track seen; a new title resets bestArtSize, so the next track's first
     * artwork is accepted at any size.
     */
    public String lastTitle = "";
    public int bestArtSize = 0;
    public View trackInfoView;
    /**
     * Built once and reused each time updateVisualizer replaces the Visualizer, so the same
     * listener serves every new capture session.
     */
    public Visualizer.OnDataCaptureListener fftListener;

    /**
     * Returns true when the dynamics chain has control or is enabled. A released effect throws
     * IllegalStateException, which skips to the Eq stage check instead of failing.
     */
    public static boolean isEffectActive() {
        if (dynamicsProcessing != null) {
            try {
                if (dynamicsProcessing.hasControl()) return true;
                if (dynamicsProcessing.getEnabled()) return true;
            } catch (IllegalStateException ignored) {
            }
        }
        // Also reached when dynamicsProcessing is null; a null dynamicsEq counts as inactive.
        return dynamicsEq != null && dynamicsEq.isInUse();
    }

    /**
     * Null-safe control check used before each engine-restart decision; an effect in a bad state
     * reports no control instead of throwing.
     */
    public static boolean hasEffectControl(AudioEffect effect) {
        if (effect == null) return false;
        try {
            return effect.hasControl();
        } catch (IllegalStateException ex) {
            return false;
        }
    }

    /**
     * Listeners are removed before release, so no status or parameter callback arrives for a
     * released effect. Any exception is swallowed, so one failing effect does not stop the caller.
     * The caller's reference is not cleared.
     */
    public static void releaseEffect(AudioEffect effect) {
        if (effect != null) {
            try {
                effect.setControlStatusListener(null);
                effect.setEnableStatusListener(null);
                // Only an Equalizer has a parameter listener to clear.
                if (effect instanceof Equalizer) {
                    ((Equalizer) effect).setParameterListener((Equalizer.OnParameterChangeListener) null);
                }
                effect.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Closes the effect session with a broadcast naming the current audioSessionId and this
     * package, then releases the equalizer, the booster and the dynamics chain. Only
     * dynamicsProcessing is set to null; equalizer and loudnessEnhancer keep references to
     * released objects until they are reassigned.
     */
    public static void releaseAllEffects(Context ctx) {
        Intent closeIntent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        closeIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
        closeIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, ctx.getPackageName());
        ctx.sendBroadcast(closeIntent);

        releaseEffect(equalizer);
        releaseEffect(loudnessEnhancer);

        if (dynamicsProcessing != null) {
            // Disabled, then released, then cleared, so isEffectActive and onResume see the chain
            // as gone.
            dynamicsProcessing.setEnabled(false);
            dynamicsProcessing.release();
            dynamicsProcessing = null;
        }
    }

    /**
     * Opens the player stored under SelectedMusicPlayerPackage, which the track-info receiver
     * writes. If none is stored, or it has no launch intent, a fixed fallback package is tried,
     * and a toast appears when that one is missing too.
     */
    public static void launchMusicPlayer(MainActivity activity) {
        String selectedPlayerPackage = appPrefs.prefs.getString("SelectedMusicPlayerPackage", null);
        if (selectedPlayerPackage != null && !selectedPlayerPackage.isEmpty()) {
            Intent launchIntent = activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(selectedPlayerPackage);
            if (launchIntent != null) {
                // NEW_TASK starts the player in its own task instead of on top of this activity's
                // task.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(launchIntent);
                return;
            }
        }
        Intent launchIntent = activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.spotify.music");
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launchIntent);
        } else
            Toast.makeText(activity, "Player not found", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the flag, then pushes the limiter to every channel. If that push throws, the whole
     * dynamics chain is rebuilt from eqSwitch and the cached band parameters, and the error is
     * logged; the stored pref keeps the new value either way.
     */
    public static void setLimiter(MainActivity activity, boolean enabled) {
        dynamicsLimiter.setEnabled(enabled);
        PrefsUtil.putBoolean(appPrefs.prefs, "limiter", enabled);
        try {
            dynamicsProcessing.setLimiterAllChannelsTo(dynamicsLimiter);
        } catch (Exception e) {
            DynamicsHelper.setEqEnabled(eqSwitch.isChecked(), bufferSize, loadBandParams(activity), activity);
            CrashLogger.getInstance().record(e);
        }
    }

    /**
     * Returns every band to 0 dB: view-model value 0 and slider progress 50, the midpoint of the
     * 0..100 range that maps to -10..10 dB. A changed progress calls onProgressChanged, which
     * applies the gain. Each pass also queues an EqRefreshTask 500 ms later, so ten tasks are
     * posted.
     */
    public static void resetBands(MainActivity activity) {
        for (int i = 0; i < bandCount; i++) {
            equalizerViewModel.setSliderValue(0, i);
            bandSeekBars[i].setProgress(50);
            new Handler().postDelayed(new EqRefreshTask(), 500);
        }
    }

    /**
     * Parses the multiband parameters from the JSON stored under preset key 1. An empty store is
     * synced once and read again. The JSON is read leniently. An empty document yields null, and
     * content left after the value raises JsonSyntaxException. Only a non-null result is effectively
     * cached: a null is returned, but the next call parses again.
     */
    public static MbcBandParam loadBandParams(Context ctx) {
        if (cachedBandParam != null) {
            return cachedBandParam;
        }
        // Map keyed by preset number; only entry 1 is read, and its value holds the JSON.
        HashMap<Integer, Map.Entry<String, String>> presets = presetStore.getPresetEntries();
        if (presets.isEmpty()) {
            DefaulPresetsManager.importDefaultPresets(presetStore, ctx);
            presets = presetStore.getPresetEntries();
        }
        Gson gson = new Gson();
        boolean isEmpty = true;
        // The code below works on a JsonReader directly instead of calling gson.fromJson, with
        // lenient reading for the value itself.
        String json = presets.get(1).getValue();
        TypeToken<MbcBandParam> typeOfT = TypeToken.get(MbcBandParam.class);
        Object result = null;
        if (json != null) {
            StringReader reader = new StringReader(json);
            JsonReader jsonReader = new JsonReader(reader);
            // Restored in the finally block, so the trailing-content check below runs under
            // LEGACY_STRICT rather than LENIENT.
            Strictness oldStrictness = Strictness.LEGACY_STRICT;
            jsonReader.setStrictness(Strictness.LENIENT);

            try {
                // peek reads the first token; an EOFException here leaves isEmpty true, which
                // marks an empty document.
                jsonReader.peek();
                isEmpty = false;
                TypeAdapter adapter = gson.getAdapter(typeOfT);
                Class rawType = typeOfT.getRawType();
                Object parsed = adapter.read(jsonReader);
                Class wrappedType = Primitives.wrap(rawType);
                // Primitives.wrap maps primitive classes to their wrappers; for MbcBandParam it
                // returns the class itself, so this rejects only a result of another type.
                if (parsed != null && !wrappedType.isInstance(parsed)) {
                    throw new ClassCastException("Type adapter '" + adapter + "' returned wrong type; requested " + rawType + " but got instance of " + parsed.getClass() + "\nVerify that the adapter was registered for the correct type.");
                }

                result = parsed;
            } catch (EOFException eOFException) {
                // EOF before any token means an empty document: result stays null and no exception is
                // raised.
                if (!isEmpty) {
                    throw new JsonSyntaxException(eOFException);
                }
            } catch (IllegalStateException illegalStateException) {
                throw new JsonSyntaxException(illegalStateException);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            } catch (AssertionError assertionError) {
                // Keeps the original error as the cause and adds the library version to the
                // message.
                throw new AssertionError("AssertionError (GSON 2.14.0): " + assertionError.getMessage(), assertionError);
            } finally {
                jsonReader.setStrictness(oldStrictness);
            }
            try {
                // Skipped when result is null, so an empty document passes without this check.
                if (result != null && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonSyntaxException("JSON document was not fully consumed.");
                }
            } catch (MalformedJsonException malformedJson) {
                throw new JsonSyntaxException(malformedJson);
            } catch (IOException ioException) {
                throw new JsonIOException(ioException);
            }
        }

        cachedBandParam = (MbcBandParam) result;
        return cachedBandParam;
    }

    /**
     * Turns everything off before leaving: disables the dynamics chain, builds a booster when none
     * exists just to disable it, releases all effects, asks ForegroundService to stop, then
     * finishes every activity of this task affinity. ctx must be an Activity for the final cast.
     */
    public static void exitApp(Context ctx) {
        if (dynamicsProcessing != null) {
            dynamicsProcessing.setEnabled(false);
        }
        try {
            if (loudnessEnhancer == null) {
                // Assigned to both fields so EffectInstance holds the same booster.
                loudnessEnhancer = EffectInstance.loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
            }
            loudnessEnhancer.setEnabled(false);
        } catch (Exception e) {
            CrashLogger.getInstance().record(e);
        }
        releaseAllEffects(ctx);
        try {
            Intent serviceIntent = new Intent(ctx, ForegroundService.class);
            // Stop action sent to ForegroundService; a failure to deliver it is ignored, so
            // finishAffinity still runs.
            serviceIntent.setAction("com.obtatec.foregroundservice.action.stopforeground");
            ctx.startService(serviceIntent);
        } catch (Exception ignored) {
        }
        ((Activity) ctx).finishAffinity();
    }

    /**
     * Scales slider size from the base size recorded during portrait onCreate. For example, a base
     * height of 400 px and a factor of 1.5 give 600 px. Every bar receives the LayoutParams
     * object taken from bar 0, so they share one instance. The zero-bar views are resized
     * alongside them.
     */
    public final void applyZoom(double factor) {
        ViewGroup.LayoutParams params = bandSeekBars[0].getLayoutParams();
        // The cast truncates: a base of 333 px at factor 1.5 gives 499.5, stored as 499.
        params.height = (int) (this.baseBarHeight * factor);
        params.width = (int) (this.baseBarWidth * factor);

        for (int i = 0; i < bandCount; i++) {
            bandSeekBars[i].setLayoutParams(params);
        }

        // The zero bars follow only the sliders' height; their width stays as laid out.
        View zeroBarL = this.findViewById(R.id.zerobarL);
        ViewGroup.LayoutParams paramsL = zeroBarL.getLayoutParams();
        paramsL.height = (int) (this.baseBarHeight * factor);
        zeroBarL.setLayoutParams(paramsL);

        View zeroBarR = this.findViewById(R.id.zerobarR);
        ViewGroup.LayoutParams paramsR = zeroBarR.getLayoutParams();
        paramsR.height = (int) (this.baseBarHeight * factor);
        zeroBarR.setLayoutParams(paramsR);
    }

    /**
     * Maps the view-model spinner position to a preset name and parses its stored data into
     * bandValues. With presetList and presetDisplayNames the same size, as setupPresetSpinner
     * builds them, the index is just spinnerPos: 26 names and spinnerPos 3 give 3 + 26 - 26 = 3.
     * Any failure, including an out-of-range index, leaves bandValues unchanged and shows a toast.
     */
    public final void loadSelectedPreset() {
        try {
            this.currentPresetName = this.presetList.get(equalizerViewModel.spinnerPos + this.presetList.size() - this.presetDisplayNames.size());
            this.bandValues = presetStore.parsePresetValues(presetStore.getPresetData(this.currentPresetName));
        } catch (Exception e) {
            Toast.makeText(this, "ERROR: Preset not correcly loaded, please select a new preset", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies preset gains scaled by knob strength: each stored value is divided by 100 and
     * multiplied by progress, so 5.8 at strength 10 gives 0.58 dB. The gain goes to the view model
     * and, through the same -10..10 dB over 100 steps that onProgressChanged reverses, to the
     * slider. After the tenth band the delete-preset button becomes opaque and clickable.
     */
    public final void applyPresetValues(final ArrayList<String> bandValues, final int progress) {
        int i = 0;
        do {
            if (i >= MainActivity.bandCount) {
                this.delCustomEqButton.setAlpha(1f);
                this.delCustomEqButton.setClickable(true);
                return;
            }
            // Band i is read from entry i + 7; a non-numeric entry throws NumberFormatException
            // out of this method.
            float bandGain = Float.parseFloat(bandValues.get(i + 7)) /
                    100f * progress;
            int barProgress = ProgressToGainMapper.toProgress(
                    bandGain, -10f, 10f, 100);
            equalizerViewModel.setSliderValue(bandGain, i);
            // A changed progress calls onProgressChanged, which pushes the gain to DynamicsHelper.
            MainActivity.bandSeekBars[i].setProgress(barProgress);
            ++i;
        } while (true);
    }

    /**
     * Dims and disables the next arrow at the last spinner position and the previous arrow at
     * position 0. With 26 presets, position 25 disables next; with one preset both arrows are
     * dimmed.
     */
    public final void updatePresetArrows() {
        Log.d("DevUpdate", "equalizerViewModel.getSpinnerPos() = " + equalizerViewModel.spinnerPos);
        Log.d("DevUpdate", "eqPreset.size() = " + this.presetDisplayNames.size());
        if (equalizerViewModel.spinnerPos + 1 == this.presetDisplayNames.size()) {
            this.nextPresetButton.setAlpha(0.2f);
            this.nextPresetButton.setClickable(false);
        } else {
            this.nextPresetButton.setAlpha(1f);
            this.nextPresetButton.setClickable(true);
        }
        if (equalizerViewModel.spinnerPos == 0) {
            this.prevPresetButton.setAlpha(0.2f);
            this.prevPresetButton.setClickable(false);
        } else {
            this.prevPresetButton.setAlpha(1f);
            this.prevPresetButton.setClickable(true);
        }
    }

    /**
     * Builds a fresh effect set for a session unless DynamicsHelper reports that initialization is
     * in progress, in which case the call does nothing. It starts the foreground service, releases
     * any old effects, gets an equalizer through EffectInstance, creates and enables a new booster
     * and, when autoApplyEffects is set, rebuilds the dynamics chain.
     */
    public final void startAudioEngine(int sessionId) {
        if (!DynamicsHelper.initializing) {
            Log.d("Devlife", "++Prepare Equalizer++");
            Intent serviceIntent = new Intent(MainActivity.this, ForegroundService.class);
            serviceIntent.setAction("com.obtatec.foregroundservice.action.startforeground");
            startService(serviceIntent);
            // An existing equalizer marks an earlier effect set, which is released, dynamics chain
            // included, before the new one is built.
            if (equalizer != null) {
                releaseAllEffects(MainActivity.this);
            }
            equalizer = EffectInstance.getEqualizerInstance(sessionId);
            equalizer.setEnabled(true);
            // Built on the static audioSessionId, not the sessionId argument; every call in this
            // class passes audioSessionId, so the two match.
            loudnessEnhancer = EffectInstance.loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
            equalizer.setEnabled(true);
            loudnessEnhancer.setEnabled(true);
            if (autoApplyEffects) {
                // loadBandParams returns its cached value once one is held, so later edits to
                // preset entry 1 are not seen here.
                DynamicsHelper.setEqEnabled(true, bufferSize, loadBandParams(this), this);
            }
        }
    }

    /**
     * Registers, once per field lifetime, a receiver that copies track-info broadcasts into the
     * now-playing bar: text views, play icon, album art and the remembered player package. It is
     * registered on the application context and not exported on Android 13 and later. onCreate and
     * onResume both call this method, and the null check keeps it to one registration.
     */
    public final void registerTrackReceiver() {
        if (this.trackInfoReceiver != null) return;
        this.trackInfoReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context ignored, Intent intent) {
                // Only the custom track-info action is handled, matching the filter registered
                // below.
                if ("com.obtatec.SoundEnhancer.TRACK_INFO".equals(intent.getAction())) {
                    String artist = intent.getStringExtra("artist");
                    String track = intent.getStringExtra("title");
                    String album = intent.getStringExtra("album");
                    Log.d("MusicListener", "MainActivity Received Info: " + track + " - " + artist);
                    // A null or empty value hides its view instead of showing a blank line; artist
                    // and album follow the same rule.
                    if (track != null && !track.isEmpty()) {
                        MainActivity.this.titleView.setText(track);
                        MainActivity.this.titleView.setVisibility(View.VISIBLE);
                    } else {
                        MainActivity.this.titleView.setVisibility(View.GONE);
                    }
                    if (artist != null && !artist.isEmpty()) {
                        MainActivity.this.artistView.setText(artist);
                        MainActivity.this.artistView.setVisibility(View.VISIBLE);
                    } else {
                        MainActivity.this.artistView.setVisibility(View.GONE);
                    }
                    if (album != null && !album.isEmpty()) {
                        MainActivity.this.albumView.setText(album);
                        MainActivity.this.albumView.setVisibility(View.VISIBLE);
                    } else {
                        MainActivity.this.albumView.setVisibility(View.GONE);
                    }
                    // Play state changes only when the sender sets has_state, so broadcasts with
                    // only metadata leave the icon as it is.
                    if (intent.hasExtra("has_state")) {
                        MainActivity.this.isPlaying = intent.getBooleanExtra("is_playing", false);
                        if (MainActivity.this.isPlaying)
                            MainActivity.this.playButton.setBackgroundResource(R.drawable.button_click_effect_pause);
                        else
                            MainActivity.this.playButton.setBackgroundResource(R.drawable.button_click_effect_play);
                    }
                    // A null title counts as "" so the comparison with lastTitle still works.
                    String currentTitle = track != null ? track : "";
                    if (!currentTitle.equals(MainActivity.this.lastTitle)) {
                        MainActivity.this.lastTitle = currentTitle;
                        MainActivity.this.bestArtSize = 0;
                    }
                    if (intent.hasExtra("album_art_bytes")) {
                        byte[] artBytes = intent.getByteArrayExtra("album_art_bytes");
                        // For the same track, new art replaces the image only when its byte length
                        // is at least bestArtSize: after a 40000-byte image, a 12000-byte one is
                        // ignored.
                        int newSize = artBytes != null ? artBytes.length : 0;
                        if (artBytes != null && newSize > 0) {
                            // Only replace the artwork with an image at least as large as the best one seen
                            if (newSize >= MainActivity.this.bestArtSize) {
                                Bitmap bmp = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length);
                                if (bmp != null) {
                                    MainActivity.this.bestArtSize = newSize;
                                    // Any running fade is cancelled, and the new image starts from
                                    // alpha 0 and fades in over 200 ms.
                                    MainActivity.this.albumArtView.animate().cancel();
                                    MainActivity.this.albumArtView.setAlpha(0f);
                                    MainActivity.this.albumArtView.setImageBitmap(bmp);
                                    MainActivity.this.albumArtView.animate().alpha(1f).setDuration(200).setListener(null).start();
                                    Log.d("DevArt", "Updated Art & Started Animation. New best size: " + MainActivity.this.bestArtSize);
                                } else if (MainActivity.this.bestArtSize == 0) {
                                    MainActivity.this.albumArtView.setImageResource(R.drawable.music_note_24);
                                }
                            }
                        } else if (MainActivity.this.bestArtSize == 0) {
                            MainActivity.this.albumArtView.setImageResource(R.drawable.music_note_24);
                        }
                    }
                    // Remembered for launchMusicPlayer and sendMediaKey, which target this
                    // package.
                    if (intent.hasExtra("package_name")) {
                        String pkg = intent.getStringExtra("package_name");
                        if (pkg != null && !pkg.isEmpty()) {
                            SharedPreferences.Editor edit = MainActivity.appPrefs.prefs.edit();
                            edit.putString("SelectedMusicPlayerPackage", pkg);
                            edit.apply();
                        }
                    }
                }
            }
        };
        // Same action string that onReceive checks.
        IntentFilter filter = new IntentFilter("com.obtatec.SoundEnhancer.TRACK_INFO");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getApplicationContext().registerReceiver(this.trackInfoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getApplicationContext().registerReceiver(this.trackInfoReceiver, filter);
        }
    }

    /**
     * Logs the error, then shows a dialog that cannot be cancelled; both buttons end in exitApp,
     * and the Contact button first opens feedback with the error message.
     */
    public final void showAudioError(Exception e) {
        CrashLogger.getInstance().record(e);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.Warning))
                .setMessage(getResources().getString(R.string.AudioResourceError) + "\n\nDetected Error: " + e.getMessage())
                .setPositiveButton(getString(R.string.Exit), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        exitApp(MainActivity.this);
                        dialog.dismiss();
                    }
                }).setNeutralButton(getString(R.string.ContactUs), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        FeedbackLauncher.openFeedback(MainActivity.this, e.getMessage());
                        exitApp(MainActivity.this);
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Runs the self-test. An empty report after an earlier failure counts a recovery: the counter
     * rises, an analytics event is sent, and errorFlag is cleared and saved. A non-empty report
     * marks the app disabled, saves OnResError, logs the report and shows a non-cancellable dialog
     * with a force-run checkbox. appDisabled then stops knob setup in onCreate and later checks in
     * onResume.
     */
    public final void checkErrorReport() {
        this.errorReport = buildErrorReport();
        this.forceRunFlag = appPrefs.prefs.getBoolean("ForceRunFlag", false);
        this.errorCount = appPrefs.prefs.getInt("WasOnResInErrorCount", 0);
        if (this.errorReport.length() == 0) {
            // With errorFlag false and an empty report nothing is written, so a healthy start
            // costs only the preference reads.
            if (this.errorFlag) {
                ++this.errorCount;
                Bundle bundle = new Bundle();
                bundle.putInt("WasOnResInErrorCount", this.errorCount);
                this.analytics.a(bundle, "OnRes_WAS_inErr");
                this.errorFlag = false;
                SharedPreferences.Editor editor = appPrefs.prefs.edit();
                editor.putInt("WasOnResInErrorCount", this.errorCount);
                editor.apply();
                PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "OnResError", this.errorFlag);
            }
        } else {
            this.errorFlag = true;
            this.appDisabled = true;
            SharedPreferences.Editor editor = appPrefs.prefs.edit();
            editor.putBoolean("OnResError", true);
            editor.apply();
            Bundle bundle = new Bundle();
            bundle.putString("report_message", this.errorReport);
            bundle.putBoolean("OnResError", this.errorFlag);
            bundle.putInt("WasOnResInErrorCount", this.errorCount);
            bundle.putBoolean("DisableApp", this.appDisabled);
            bundle.putBoolean("ForceRunFlag", this.forceRunFlag);
            bundle.putBoolean("ForceRunWorksNotified", this.forceRunNotified);
            bundle.putBoolean("ASID", this.audioSessionIdMode);
            this.analytics.a(bundle, "CheckError_CloseApp");
            Log.d("DevBase", "Error sent:" + this.errorReport);
            final View checkBoxView = View.inflate(this, R.layout.checkbox, null);
            final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
            checkBox.setChecked(this.forceRunFlag);
            checkBox.setOnCheckedChangeListener(new ForceRunCheckListener());
            checkBox.setText(getString(R.string.ForceRun));
            checkBox.setTextSize(11.0F);
            // Exit calls exitApp first. With the box ticked, ForceRunFlag is saved and, after 500
            // ms, an alarm is set to relaunch this activity 100 ms later before the process exits;
            // unticked, the flag is cleared and the activity finishes.
            final AlertDialog errorDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.Warning)).setCancelable(false).setView(checkBoxView).setMessage(getString(R.string.ErrorOnResCloseApp)).setPositiveButton(getString(R.string.Exit), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    MainActivity.exitApp(MainActivity.this);
                    if (checkBox.isChecked()) {
                        MainActivity.this.forceRunFlag = true;
                        SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
                        editor.putBoolean("ForceRunFlag", true);
                        editor.apply();
                        Log.d("DevForce", "FORCE_RUN_FLAG:" + MainActivity.this.forceRunFlag);
                        // Schedule a relaunch of this activity, then kill the process
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                Intent restartIntent = new Intent(MainActivity.this.getApplicationContext(), MainActivity.class);
                                // Fixed request code 123456 with FLAG_CANCEL_CURRENT, so a restart
                                // pending from an earlier press is replaced; FLAG_IMMUTABLE since
                                // the intent is not changed later.
                                PendingIntent restartPendingIntent = PendingIntent.getActivity(MainActivity.this.getApplicationContext(), 123456, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                AlarmManager alarmManager = (AlarmManager) MainActivity.this.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                                // RTC uses wall-clock time and does not wake the device.
                                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartPendingIntent);
                                System.exit(0);
                            }
                        }, 500L);
                    } else {
                        MainActivity.this.forceRunFlag = false;
                        SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
                        editor.putBoolean("ForceRunFlag", false);
                        editor.apply();
                        dialog.dismiss();
                        MainActivity.this.finish();
                    }
                }
            }).setNeutralButton(getString(R.string.ContactUs), new DialogInterface.OnClickListener() {
                // Opens a mail chooser whose subject holds the language, app version, device and
                // model, and whose body carries a fresh report when one exists; a missing mail
                // client gives a toast. The activity finishes either way.
                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    PackageInfo packageInfo;
                    try {
                        packageInfo = MainActivity.this.getPackageManager().getPackageInfo(MainActivity.this.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        packageInfo = null;
                    }
                    String versionName = packageInfo.versionName;
                    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@soundapp.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "SpinUp Issue " + Locale.getDefault().getLanguage() + " " + versionName + " " + Build.DEVICE + " " + Build.MODEL);
                    String contact;
                    // The report is rebuilt here rather than reused, so the mail reflects the
                    // state at the moment the button is pressed.
                    if ((MainActivity.this.errorReport = MainActivity.this.buildErrorReport()).length() == 0) {
                        contact = "Hello,";
                    } else {
                        contact = "Hello, this is my test report:\n" + MainActivity.this.errorReport + "\n\nWe will help you immediatly!\nWrite us more details.";
                    }
                    MainActivity.this.errorReport = MainActivity.this.buildErrorReport();
                    emailIntent.putExtra(Intent.EXTRA_TEXT, contact);
                    try {
                        MainActivity.this.startActivity(Intent.createChooser(emailIntent, "Mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(MainActivity.this, "No Email Client Found on this device!", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    MainActivity.this.finish();
                }
            }).show();
            try {
                // The message view exists only after show(), so its text size is changed
                // afterwards; a failure is only logged.
                TextView messageText = (TextView) errorDialog.findViewById(android.R.id.message);
                messageText.setTextSize(11.0F);
            } catch (Exception e) {
                CrashLogger.getInstance().record(e);
            }
        }
    }

    /**
     * Starts, restarts or hides the FFT visualizer according to visualizerEnable. Without
     * RECORD_AUDIO permission the view is hidden and a toast appears. Otherwise a new Visualizer
     * is built on audioSessionId, set to normalized scaling, and fed to fftListener at the highest
     * capture rate.
     */
    public final void updateVisualizer() {
        boolean showVisualizer = appPrefs.prefs.getBoolean("visualizerEnable", false);
        if (showVisualizer) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                this.visualizerView.setVisibility(View.GONE);

                Toast.makeText(this, "Graphical Effects require Record Permission.", Toast.LENGTH_LONG).show();

                return;
            }
            // Any previous Visualizer is released before a new one is created on the session.
            if (this.visualizer != null) {
                this.visualizer.release();
                this.visualizer = null;
            }
            // Tab 1 is the tab onCreate selects when the equalizer panel is visible; on it the
            // visualizer stays hidden.
            if (this.eqTabLayout.getSelectedTabPosition() != 1) {
                this.visualizerView.setVisibility(View.VISIBLE);
            }
            try {
                // Built on the static audioSessionId; the permission it needs was checked above.
                this.visualizer = new Visualizer(audioSessionId);
                // Capture size is the device maximum, capped at 1024. For example, a range of
                // 128..1024 gives 1024. If construction fails, the view is hidden and a half-built
                // Visualizer is released.
                int maxRange = Visualizer.getCaptureSizeRange()[1];
                int newCaptureSize = Math.min(maxRange, 1024);
                this.visualizer.setCaptureSize(newCaptureSize);
            } catch (Exception e) {
                this.visualizerView.setVisibility(View.GONE);
                if (this.visualizer != null) {
                    this.visualizer.release();
                    this.visualizer = null;
                }
                return;
            }
            // Normalized scaling keeps magnitudes independent of playback volume; measurement is
            // turned off.
            this.visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
            this.visualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_NONE);
            if (this.fftListener == null) {
                this.fftListener = new Visualizer.OnDataCaptureListener() {
                    @Override
                    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                    }

                    // Groups FFT bins into the view's bars, averages each bar, applies per-bar
                    // weights, smooths the peaks and redraws. Bins outside every bar range are
                    // dropped, and a bar with no bins gets 0.
                    @Override
                    public final void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                        AudioVisualizerView visualizerView = MainActivity.this.visualizerView;
                        // samplingRate is reported in milliHertz
                        int sampleRateHz = samplingRate / 1000;
                        if (fft == null || sampleRateHz <= 0) {
                            return;
                        }
                        // The view's own array is written in place; the view reads it, and peaks,
                        // when it redraws.
                        float[] newMagnitudes = visualizerView.magnitudes;
                        int barCount = visualizerView.barCount;
                        float[] bandMagnitudes = new float[barCount];
                        int[] bandCounts = new int[barCount];
                        // The platform FFT layout keeps DC and Nyquist in bytes 0 and 1 and bin i
                        // as real and imaginary at 2i and 2i+1, so bins 1 to length/2 - 1 are the
                        // complex pairs read here.
                        for (int i = 1; i < fft.length / 2; ++i) {
                            // Computed in integer arithmetic before widening to double. For
                            // example, 44100 Hz with a 1024-byte capture gives bin 10 = 44100 * 10
                            // / 1024 = 430.
                            double frequency = sampleRateHz * i / fft.length;
                            // Linear search over the view's edge table; bar b covers [edge b, edge
                            // b+1), so the table needs at least barCount + 1 entries.
                            int bandIndex = -1;
                            int band = 0;
                            while (true) {
                                if (band < barCount) {
                                    double[] bandFrequencies = visualizerView.bandFrequencies;
                                    if (frequency >= bandFrequencies[band] && frequency < bandFrequencies[band + 1]) {
                                        bandIndex = band;
                                        break;
                                    }
                                    ++band;
                                    continue;
                                }
                                break;
                            }
                            if (bandIndex != -1) {
                                int realPart = fft[i * 2];
                                int imaginaryPart = fft[i * 2 + 1];
                                // The signed byte parts give the bin magnitude: real 3 and
                                // imaginary -4 give 5.
                                float bandMagnitude = (float) Math.hypot(realPart, imaginaryPart);
                                bandMagnitudes[bandIndex] += bandMagnitude;
                                ++bandCounts[bandIndex];
                            }
                        }
                        for (int i = 0; i < barCount; ++i) {
                            if (bandCounts[i] > 0) {
                                // Average per bar: bins of 5, 7 and 9 in one bar give 7.
                                newMagnitudes[i] = bandMagnitudes[i] / bandCounts[i];
                            } else {
                                newMagnitudes[i] = 0f;
                            }
                        }
                        // Holds 32 weights, one per bar, so barCount must not exceed 32.
                        double[] weights = {0.7, 0.7, 0.7, 0.7, 0.7, 0.8, 1.0, 1.1, 1.2, 1.3, 1.5, 1.5, 1.4, 2.0, 4.0,
                                5.0, 6.0, 7.0, 8.0, 7.0, 6.0, 5.0, 5.0, 6.0, 7.0, 7.0, 8.0, 8.0, 9.0, 10.0, 10.0,
                                10.0};
                        for (int i = 0; i < barCount; ++i) {
                            newMagnitudes[i] = (float) (newMagnitudes[i] * weights[i]);
                        }
                        for (int i = 0; i < barCount; ++i) {
                            float[] peaks = visualizerView.peaks;
                            // Exponential smoothing, 70% old peak and 30% new value: an old 10 and
                            // a new 20 give 13.
                            peaks[i] = peaks[i] * 0.7f + newMagnitudes[i] * 0.3f;
                        }
                        // Only requests a redraw; the drawing itself happens in the view.
                        visualizerView.invalidate();
                    }
                };
            }
            // Waveform capture off and FFT capture on, at the highest rate the platform allows.
            visualizer.setDataCaptureListener(fftListener, Visualizer.getMaxCaptureRate(), false, true);
            this.visualizer.setEnabled(true);
        } else {
            this.visualizerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DevOAR", "requestCode " + requestCode + " - resultCode " + resultCode);
        // Request code 232 is the overlay-permission screen opened from the auto_start_boot
        // dialog; if the permission is still missing on return, auto start is switched off and a
        // warning shown.
        if (requestCode == 232 && !Settings.canDrawOverlays(this)) {
            PrefsUtil.putBoolean(appPrefs.prefs, "auto_start_boot", false);
            Toast.makeText(this, R.string.Autostart_not_activated_warning, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registered on eqSwitch in onCreate, but its body is empty, so switch changes trigger nothing
     * through this method.
     */
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean bChecked) {
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change destroys the old banner and clears its loaded flag and retry
        // count, so setupBanner starts over in the new layout.
        AdManager manager = this.adManager;
        if (manager != null) {
            View container = findViewById(R.id.adBannerContainer);
            Log.d("AdManager", "reinit() called \u2014 destroying old AdView and reinitializing for new layout.");
            BannerAdHandle bannerAd = manager.bannerAd;
            if (bannerAd != null) {
                bannerAd.destroy();
                manager.bannerAd = null;
            }
            manager.bannerLoaded = false;
            manager.retryCount = 0;
            manager.setupBanner(container);
        }
    }

    /**
     * Order matters: preferences, theme and presets first, then the release of old effects and the
     * view model, then view binding, then effect creation and the self-test, then knob and spinner
     * wiring, ads and the foreground service.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences singleton, read first because the onboarding check needs it.
        appPrefs = PrefsHolder.getInstance(getApplicationContext());
        // Until onboarding has finished, the activity hands over to OnboardingActivity and returns
        // before setting up anything else, so effects, views and static fields keep their earlier
        // values.
        if (appPrefs.prefs.getBoolean("first_run_onboarding", true)) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
            return;
        }
        // BillingManager gets its activity and preferences here, before the startBilling calls
        // later in onCreate and in onResume.
        consentHelper = new BillingManager();
        consentHelper.activity = this;
        consentHelper.preferences = PrefsHolder.getInstance(this);
        new RemoteConfigProvider().initialize();
        // The stored index, default 1, picks one entry of SampleBufferSizes.values(5); it has to
        // be a valid position in that array.
        bufferSize = SampleBufferSizes.values(5)[MainActivity.appPrefs.prefs.getInt("sample_buffer_size", 1)];
        final boolean isFirstRun = appPrefs.prefs.getBoolean("first_run_main_activity", true);
        int newTheme = MainActivity.appPrefs.prefs.getInt("dark_theme", 0);
        Log.d("DevTheme", "Loaded ThemeID " + newTheme);
        ThemeManager.applyTheme(newTheme, this);
        // Writes true back when the read gives true, default included, so the key is stored from
        // the first launch on.
        if (MainActivity.appPrefs.prefs.getBoolean("ASIMautoSkip", true)) {
            PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "ASIMautoSkip", true);
        }
        this.audioSessionIdMode = MainActivity.appPrefs.prefs.getBoolean("AudioSessionIdMode", false);
        // Session-ID mode reuses the last session seen and listens for session broadcasts. When
        // auto-skip is on, it also sends a next-track key to the player.
        if (this.audioSessionIdMode) {
            MainActivity.audioSessionId = MainActivity.appPrefs.prefs.getInt("LastAudioSessionId", 0);
            this.registerSessionReceiver();
            if (MainActivity.appPrefs.prefs.getBoolean("ASIMautoSkip", true)) {
                this.sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        }
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.appDisabled = false;
        // Restored flags: the force-run choice, whether its first success was reported, ad-free
        // status and the two protection acknowledgements.
        this.forceRunFlag = MainActivity.appPrefs.prefs.getBoolean("ForceRunFlag", false);
        this.forceRunNotified = MainActivity.appPrefs.prefs.getBoolean("ForceRunWorksNotified", false);
        this.adFree = MainActivity.appPrefs.isAdFree();
        this.protectedFlag = MainActivity.appPrefs.prefs.getBoolean("protected", false);
        this.protectedKbFlag = MainActivity.appPrefs.prefs.getBoolean("protected_kb", false);
        this.knobVibrate = MainActivity.appPrefs.prefs.getBoolean("enable_knob_vibrate_effect", true);
        Log.d("DevForce", "get FORCE_RUN_FLAG:" + this.forceRunFlag);
        // Created before first-run seeding and before startAudioEngine can reach loadBandParams.
        presetStore = new PresetStore(this);
        // On first launch a theme of 0 becomes 1776, which is applied and followed by recreate();
        // recreate runs after onCreate returns, so the rest of this method still executes.
        if (isFirstRun) {
            if (MainActivity.appPrefs.prefs.getInt("dark_theme", 0) == 0) {
                SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
                editor.putInt("dark_theme", 1776);
                editor.apply();
                Log.d("DevTheme", "Force Theme TS_First_Run");
                ThemeManager.applyTheme(1776, this);
                recreate();
            }
            // Seeding happens only when the store is empty. Each call passes a name, six settings
            // strings and ten band gains, one per slider from 31 Hz to 16 kHz.
            if (presetStore.getPresetNames().size() == 0) {
                presetStore.addPreset("Vpower", "true", "false", "0", "false", "0", "10", "5.8", "4.2", "1.3", "-0.3", "-0.3", "-0.6", "0", "2.1", "2.8", "5.8");
                presetStore.addPreset("Dance", "true", "false", "0", "false", "0", "10", "5.3", "3", "0.1", "-0.8", "-1", "0", "3.1", "1.8", "0", "2.8");
                presetStore.addPreset("Metal", "true", "false", "0", "false", "0", "10", "2.6", "0", "-0.3", "-2.1", "-2.4", "-1.3", "-0.1", "0.6", "2", "3.0");
                presetStore.addPreset("Metal xBass", "true", "false", "0", "false", "0", "10", "7.7", "3", "-0.3", "-2.1", "-1.8", "0", "-0.1", "0.6", "3.1", "4.0");
                presetStore.addPreset("Grunge", "true", "false", "0", "false", "0", "10", "1.1", "2.6", "1.1", "-0.1", "-0.6", "-1.6", "-1.1", "-0.3", "0.8", "2.3");
                presetStore.addPreset("Classic", "true", "false", "0", "false", "0", "10", "-1.3", "-2.6", "-2.4", "-1.3", "-1.1", "0", "0.8", "2.3", "2.6", "2.1");
                presetStore.addPreset("Pop Rock", "true", "false", "0", "false", "0", "10", "1.1", "0.6", "-0.8", "-2.4", "-1.3", "0", "0", "1.3", "1.1", "0.6");
                presetStore.addPreset("Turbo xBass", "true", "false", "0", "false", "0", "10", "7.6", "3.8", "-1.6", "0", "0", "0", "0", "0", "0", "0");
                presetStore.addPreset("Prog Pop", "true", "false", "0", "false", "0", "10", "3.1", "2.8", "1.1", "-0.3", "-1.6", "-2.4", "-3.4", "-3.1", "-1.1", "2");
                presetStore.addPreset("Fusion Pop Power", "true", "false", "0", "false", "0", "10", "3.8", "3", "1.6", "1", "0", "-0.3", "-0.8", "0.3", "2.3", "4.2");
                presetStore.addPreset("Soul", "true", "false", "0", "false", "0", "10", "1.6", "3.1", "3.8", "2.6", "0", "-1.8", "-0.6", "1.6", "4.3", "5.6");
                presetStore.addPreset("Turbo Clarity", "true", "false", "0", "false", "0", "10", "0", "0", "0", "0", "0", "0", "0", "1.5", "3", "6.5");
                presetStore.addPreset("Kick", "true", "false", "0", "false", "0", "10", "6.3", "2.5", "-4.2", "0", "0", "0", "0", "0", "1.3", "4.3");
                presetStore.addPreset("Samba", "true", "false", "0", "false", "0", "10", "0", "0", "-1", "-2.1", "-1", "0", "0", "1.1", "2", "3.3");
                presetStore.addPreset("RnB", "true", "false", "0", "false", "0", "10", "3.6", "1", "-1.3", "-3", "0.8", "1.1", "2.6", "2.8", "4", "5.3");
                presetStore.addPreset("Pop 70", "true", "false", "0", "false", "0", "10", "0", "1.6", "0", "-0.8", "0", "1.3", "2.8", "3.3", "4", "4.6");
                presetStore.addPreset("Pop 60", "true", "false", "0", "false", "0", "10", "1", "1", "1.8", "1.1", "0", "1", "4", "1.6", "1", "5");
                presetStore.addPreset("Dre", "true", "false", "0", "false", "0", "10", "5.2", "1", "-1.3", "-5.6", "-2.8", "2.3", "0.3", "-0.1", "3.3", "6.6");
                presetStore.addPreset("Master", "true", "false", "0", "false", "0", "10", "1.8", "2", "2.3", "3", "1.6", "1", "1.6", "3.1", "4.3", "6.2");
                presetStore.addPreset("V250", "true", "false", "0", "false", "0", "10", "4.6", "2", "-2.8", "-6.4", "-3.1", "-0.3", "1", "2", "3", "5.3");
                presetStore.addPreset("V500", "true", "false", "0", "false", "0", "10", "4.6", "2.6", "1.8", "-1.3", "-4.3", "-1", "-0.3", "1.3", "3", "5.3");
                presetStore.addPreset("V1000", "true", "false", "0", "false", "0", "10", "4.6", "2.6", "1", "-1.3", "-3.1", "-6.2", "-2.8", "-0.3", "3", "5.3");
                presetStore.addPreset("V2000", "true", "false", "0", "false", "0", "10", "4.6", "3", "1.8", "-0.1", "-1.6", "-3.1", "-4", "-1.6", "2", "5.2");
                presetStore.addPreset("\u26a0 Volume x2 \u26a0", "true", "false", "0", "false", "0", "10", "3", "3", "3", "3", "3", "3", "3", "3", "3", "3");
                presetStore.addPreset("\u26a0 Volume x3 \u26a0", "true", "false", "0", "false", "0", "10", "4.8", "4.8", "4.8", "4.8", "4.8", "4.8", "4.8", "4.8", "4.8", "4.8");
                presetStore.addPreset("\u26a0 Volume x4 \u26a0", "true", "false", "0", "false", "0", "10", "6", "6", "6", "6", "6", "6", "6", "6", "6", "6");
                DefaulPresetsManager.importDefaultPresets(presetStore, this);
            }
            SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
            // Selects the last preset, e.g. index 25 when only the 26 built-in presets exist.
            editor.putInt("spinnerpos", MainActivity.presetStore.getPresetNames().size() - 1);
            editor.apply();
            PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "first_run_main_activity", false);
        }
        if (!this.adFree) {
            // Users without ad-free status go through billing; the battery and notification checks
            // below run only for ad-free users.
            this.consentHelper.startBilling(this, true, null);
        } else {
            batteryRejectCount = MainActivity.appPrefs.prefs.getInt("BatteryStatusRejectCounter", 0);
            Log.d("DevBatt", "BatteryStatusRejectCounter : " + batteryRejectCount);
            // While battery optimization still applies, the menu button is enabled and the request
            // is repeated at most three times across launches.
            if (!((PowerManager) this.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(this.getApplicationContext().getPackageName())) {
                PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "battery_optimization_button_enable", true);
                if (batteryRejectCount < 3) {
                    final int rejectCount = batteryRejectCount + 1;
                    batteryRejectCount = rejectCount;
                    SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
                    editor.putInt("BatteryStatusRejectCounter", rejectCount);
                    editor.apply();
                    BatteryOptimizationHelper.request(this);
                } else {
                    Toast.makeText(this, "Please, allow SpinUp to run in backgroud.", Toast.LENGTH_SHORT).show();
                }
            } else {
                PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "battery_optimization_button_enable", false);
            }
            // Only a toast; no permission is requested here.
            if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                Toast.makeText(this, "\u26a0 Show notification permission required!", Toast.LENGTH_SHORT).show();
            }
        }
        // Shows its dialog only on one manufacturer's devices and only until both protection prefs
        // are set.
        this.checkHuaweiProtection();
        this.promptManager = new ReviewPromptHelper(this);
        long now = System.currentTimeMillis();
        SharedPreferences promptPrefs = this.promptManager.prefs;
        // The launch counter rises on every onCreate that gets past onboarding, and a change of
        // year resets the yearly prompt count. The stored year defaults to the current one, so a
        // first launch does not reset it.
        int launchCount = promptPrefs.getInt("launch_count", 0) + 1;
        promptPrefs.edit().putInt("launch_count", launchCount).putLong("last_launch_at", now).apply();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        if (promptPrefs.getInt("prompt_count_year_keyyear", currentYear) != currentYear) {
            promptPrefs.edit().putInt("prompt_count_year_keyyear", currentYear).putInt("prompt_count_year", 0).apply();
        }
        try {
            // Static effect fields may still hold effects from an earlier instance, e.g. after
            // recreate(), so they are released before the view model is built; a failure is sent
            // to analytics and the crash log.
            releaseAllEffects(this);
        } catch (Exception e) {
            Bundle bundle = new Bundle();
            bundle.putString("ReleaseSysEq", "Failed");
            this.analytics.a(bundle, "OnCreate_err_report");
            CrashLogger.getInstance().record(e);
        }
        try {
            // Up to two attempts: after the first failure the effects are released and the thread
            // sleeps 200 ms. If the second attempt also fails, audioEffectsAvailable is cleared
            // and the audio-error dialog appears.
            MainActivity.equalizerViewModel = new ViewModelProvider(this).get(EqualizerViewModel.class);
        } catch (Exception e) {
            Log.w("MainActivity", "EqualizerViewModel init failed (attempt 1), resetting audio engine and retrying...", e);
            CrashLogger.getInstance().record(e);
            try {
                releaseAllEffects(this);
            } catch (Exception releaseError) {
                Log.w("MainActivity", "releaseEqualizer failed during retry reset", releaseError);
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {
            }
            try {
                MainActivity.equalizerViewModel = new ViewModelProvider(this).get(EqualizerViewModel.class);
            } catch (Exception e2) {
                Log.e("MainActivity", "EqualizerViewModel init failed (attempt 2), audio effects not available.", e2);
                this.audioEffectsAvailable = false;
                this.showAudioError(e2);
                CrashLogger.getInstance().record(e2);
            }
        }
        // Only changes to the default SharedPreferences file reach onSharedPreferenceChanged;
        // onDestroy unregisters it.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        this.setContentView(R.layout.activity_main);
        // Bound before the start-up checks: startAudioEngine reaches DynamicsHelper.setupMbc,
        // which reads this knob.
        MainActivity.maximizerKnob = (Knob) this.findViewById(R.id.maximizerKnob);
        final View mainLayout = this.findViewById(R.id.MainLayout);
        // A theme id with a matching drawable sets the main background; any other id keeps the
        // layout default.
        if (newTheme == 1776) {
            mainLayout.setBackgroundResource(R.drawable.background_usa_flag);
        }
        if (newTheme == 8484) {
            mainLayout.setBackgroundResource(R.drawable.background_spinup);
        }
        if (newTheme == 6969) {
            mainLayout.setBackgroundResource(R.drawable.background_spinup_black);
        }
        if (newTheme == 9696) {
            mainLayout.setBackgroundResource(R.drawable.background_spinup_white);
        }
        if (newTheme == 1822) {
            mainLayout.setBackgroundResource(R.drawable.background_brazil);
        }
        if (newTheme == 4951) {
            mainLayout.setBackgroundResource(R.drawable.background_au);
        }

        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setLogo(R.drawable.spinup_minimal_icon);
        this.getSupportActionBar().setDisplayUseLogoEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Removes the shadow under the action bar.
        this.getSupportActionBar().setElevation(0);
        this.playButton = (ImageButton) this.findViewById(R.id.BtnPlayAction);
        this.prevButton = (ImageButton) this.findViewById(R.id.BtnPrevAction);
        this.nextButton = (ImageButton) this.findViewById(R.id.BtnNextAction);

        this.trackInfoView = this.findViewById(R.id.TrackInfoView);
        this.playerBar = this.findViewById(R.id.PlayerBar);
        this.artistView = (TextView) this.findViewById(R.id.ArtistaAlbumTextView);
        this.titleView = (TextView) this.findViewById(R.id.SongNameTextView);
        this.albumView = (TextView) this.findViewById(R.id.AlbumNameTextView);

        // The remembered player name fills the album line until track info arrives.
        String savedPlayer = MainActivity.appPrefs.prefs.getString("SelectedMusicPlayerName", "Select Player");

        if (!"Select Player".equals(savedPlayer)) {
            this.albumView.setText(savedPlayer);
        }
        this.presetCard = this.findViewById(R.id.ViewPresetCard);
        this.presetView = this.findViewById(R.id.ViewPreset);
        this.knobCardView = this.findViewById(R.id.mainKnobCardView);
        // Selected text views run their marquee, so long titles scroll.
        this.findViewById(R.id.ArtistaAlbumTextView).setSelected(true);
        this.findViewById(R.id.SongNameTextView).setSelected(true);
        this.findViewById(R.id.AlbumNameTextView).setSelected(true);
        this.albumArtView = (ImageView) this.findViewById(R.id.AlbumArtImageView);
        this.addCustomEqButton = (ImageButton) this.findViewById(R.id.ImgBtnAddCustomEq);
        this.delCustomEqButton = (ImageButton) this.findViewById(R.id.ImgBtnDelCustomEq);
        this.vibrateButton = (ImageButton) this.findViewById(R.id.vibrateImgBtn);
        this.prevPresetButton = (ImageButton) this.findViewById(R.id.ImgBtnPreviousPreset);
        this.nextPresetButton = (ImageButton) this.findViewById(R.id.ImgBtnNextPreset);
        this.limiterOffLabel = (TextView) this.findViewById(R.id.LimiterOffTextView);
        this.limiterOnLabel = (TextView) this.findViewById(R.id.LimiterOnTextView);
        this.visualizerView = (AudioVisualizerView) this.findViewById(R.id.audioVisualizerView);
        this.eqTabLayout = (TabLayout) this.findViewById(R.id.tablayoutAudioEq);
        this.eqLinearLayout = this.findViewById(R.id.linearLayoutEqual);
        this.knobView = this.findViewById(R.id.knobView);
        this.addRemovePresetView = this.findViewById(R.id.ViewAddRemovePreset);
        // addOnTabSelectedListener skips a listener that is already registered.
        this.eqTabLayout.addOnTabSelectedListener(new EqTabSelectedListener(this));
        // Select the tab that matches the currently visible panel
        int tabIndex = this.eqLinearLayout.getVisibility() == View.VISIBLE ? 1 : 0;
        final TabLayout.Tab tab = this.eqTabLayout.getTabAt(tabIndex);
        if (tab != null) {
            final TabLayout parent = tab.parent;
            // If Checks.fail returns, onCreate stops here and skips the rest of setup.
            if (parent == null) {
                Checks.fail("Tab not attached to a TabLayout");
                return;
            }
            // The second argument also moves the tab indicator to the selection.
            parent.selectTab(tab, true);
        }
        this.limiterOffLabel.setOnClickListener(new LimiterOffClickListener(this));
        this.limiterOnLabel.setOnClickListener(new LimiterOnClickListener(this));
        this.trackInfoView.setOnClickListener(new TrackInfoClickListener(this));
        this.registerTrackReceiver();
        // Broadcast limited to this package that asks for the current track info, which the
        // receiver registered just above handles.
        final Intent trackInfoRequest = new Intent("com.obtatec.SoundEnhancer.REQUEST_TRACK_INFO");
        trackInfoRequest.setPackage(this.getPackageName());
        this.sendBroadcast(trackInfoRequest);
        // Without player access, the album line shows a hint and the art a placeholder.
        if (PlayerAccessHelper.isPlayerAccessMissing(this)) {
            this.albumView.setText(R.string.open_player_bar);
            this.albumView.setVisibility(View.VISIBLE);
            this.albumArtView.setImageResource(R.drawable.album_24);
        }
        if (this.knobVibrate) {
            this.vibrateButton.setAlpha(1f);
        } else {
            this.vibrateButton.setAlpha(0.2f);
        }
        if (MainActivity.appPrefs.prefs.getBoolean("controlBar", false)) {
            this.playerBar.setVisibility(View.VISIBLE);
            PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "controlBar", true);
        } else {
            this.playerBar.setVisibility(View.GONE);
        }
        if (this.audioEffectsAvailable) {
            this.limiterSettingsButton = (ImageButton) this.findViewById(R.id.ImgBtnLimiterSettings);
            // The limiter defaults to on; highlightLabel takes the label to dim first, so here the
            // On label is highlighted and the settings button enabled.
            if (MainActivity.appPrefs.prefs.getBoolean("limiter", true)) {
                PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "limiter", true);
                this.highlightLabel(this.limiterOffLabel, this.limiterOnLabel);
                ViewUtils.setEnabledAppearance(this.limiterSettingsButton, true);
            } else {
                this.highlightLabel(this.limiterOnLabel, this.limiterOffLabel);
                ViewUtils.setEnabledAppearance(this.limiterSettingsButton, false);
            }
            // Writes true back when eqswitch reads true, storing the default on first launch.
            if (MainActivity.appPrefs.prefs.getBoolean("eqswitch", true)) {
                final SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
                editor.putBoolean("eqswitch", true);
                Log.d("DevPreferenceUtil", "setEqSwitch: " + true);
                editor.apply();
            }
        }
        this.vibrateButton.setOnClickListener(new VibrateToggleListener(this));
        this.addCustomEqButton.setOnClickListener(new AddPresetClickListener(this));
        this.delCustomEqButton.setOnClickListener(new DeletePresetClickListener(this));
        // The EQ on/off switch is created in code, not taken from the layout; setEqEnabled and
        // setControlsEnabled read and change its state.
        eqSwitch = new Switch(this);
        MainActivity.eqSwitch.setChecked(true);
        this.presetSpinner = (Spinner) this.findViewById(R.id.spinner);
        // Fills the static band-view arrays from the content view; the loop below dereferences
        // every entry.
        ViewUtils.bindEqualizerViews(findViewById(android.R.id.content));
        for (int nBand = 0; nBand < bandCount; ++nBand) {
            bandValueLabels[nBand].setVisibility(View.GONE);
            // This activity receives every slider's progress and touch callbacks.
            bandSeekBars[nBand].setOnSeekBarChangeListener(this);
        }
        this.zeroRightButton = (ImageButton) this.findViewById(R.id.ImgBtnZeroRight);
        this.zeroRightButton.setOnClickListener(new ZeroRightClickListener(this));
        this.zeroLeftButton = (ImageButton) this.findViewById(R.id.ImgBtnZeroLeft);
        this.zeroLeftButton.setOnClickListener(new ZeroLeftClickListener(this));
        if (!eqSwitch.isChecked()) {
            for (int i = 0; i < bandCount; ++i) {
                bandSeekBars[i].setEnabled(false);
            }
        }
        // Base sizes are recorded, and zoom applied, only in portrait.
        // A negative stored value is written back as 0, and 0 means no zoom.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            final ViewGroup.LayoutParams barParams = bandSeekBars[0].getLayoutParams();
            this.baseBarHeight = barParams.height;
            this.baseBarWidth = barParams.width;
            // Zoom factor stored as a float, where 0 means unzoomed.
            float zoomVal = MainActivity.appPrefs.prefs.getFloat("zoom_eq_val", 0.0F);
            if (zoomVal < 0) {
                final SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
                zoomVal = 0.0F;
                editor.putFloat("zoom_eq_val", 0.0F);
                editor.apply();
            }
            if (zoomVal != 0) {
                this.applyZoom(zoomVal);
            }
        }
        this.playButton.setOnClickListener(new PlayClickListener(this));
        this.nextButton.setOnClickListener(new NextTrackClickListener(this));
        this.prevButton.setOnClickListener(new PreviousTrackClickListener(this));
        if (this.audioEffectsAvailable) {
            try {
                // On failure the effects are released and the equalizer requested once more; a
                // second failure propagates out of onCreate.
                MainActivity.equalizer = EffectInstance.getEqualizerInstance(MainActivity.audioSessionId);
            } catch (Exception e) {
                releaseAllEffects(this);
                MainActivity.equalizer = EffectInstance.getEqualizerInstance(MainActivity.audioSessionId);
            }
            // The new equalizer stays disabled here; startAudioEngine enables it when the checks
            // below call for a restart.
            equalizer.setEnabled(false);
            try {
                // A booster failure is only logged and shown as a toast; onCreate goes on without
                // a booster.
                loudnessEnhancer = EffectInstance.loudnessEnhancer = new LoudnessEnhancer(MainActivity.audioSessionId);
            } catch (Exception e) {
                CrashLogger.getInstance().record(e);
                Toast.makeText(this, "Booster not available!", Toast.LENGTH_SHORT).show();
            }
            // Without force-run, the engine restarts when the equalizer is missing or lacks
            // control, or when the booster is missing or lacks control; the self-test runs
            // afterwards. With force-run set, both steps are skipped.
            if (!this.forceRunFlag) {
                if (MainActivity.equalizer == null) {
                    this.startAudioEngine(MainActivity.audioSessionId);
                } else if (hasEffectControl(MainActivity.equalizer)) {
                    final LoudnessEnhancer enhancer = MainActivity.loudnessEnhancer;
                    if (enhancer == null || !hasEffectControl(enhancer)) {
                        this.startAudioEngine(MainActivity.audioSessionId);
                    }
                } else {
                    this.startAudioEngine(MainActivity.audioSessionId);
                }
                this.checkErrorReport();
                Log.d("DevDis", "CheckError_CloseApp" + this.appDisabled);
            }
            // A failed self-test leaves appDisabled set, which skips knob, spinner and
            // preset-arrow setup.
            if (!this.appDisabled) {
                this.knobMaxState = 10;
                this.knobPosition = 0.0F;
                this.knob = (Knob) this.findViewById(R.id.knob);
                this.volumeKnob = (Knob) this.findViewById(R.id.Volumeknob);
                MainActivity.loudnessKnob = (Knob) this.findViewById(R.id.Loudnessknob);
                // The spinner adapter is set before setEqEnabled, because setControlsEnabled reads
                // presetList and presetDisplayNames.
                this.setupPresetSpinner();
                this.setEqEnabled(eqSwitch.isChecked());
                if (!this.appDisabled) {
                    Log.d("DevDis", "DisableApp Listener_Spinner" + this.appDisabled);
                    this.presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this));
                }
                // Used to map stream volume onto knob states 0..volumeStepCount.
                this.volumeStepCount = this.volumeKnob.getNumberOfStates() - 1;
                // Maximum music stream volume, used with volumeStepCount for the knob mapping.
                this.maxStreamVolume = ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                this.knob.setOnStateChanged(new PresetKnobListener(this));
                MainActivity.maximizerKnob.setOnStateChanged(new MaximizerKnobListener(this));
                this.volumeKnob.setOnStateChanged(new VolumeKnobListener(this));
                MainActivity.loudnessKnob.setOnStateChanged(new LoudnessKnobListener(this));
                // Set after setEqEnabled, so that first call does not go through this listener;
                // setChecked(true) below fires no callback because the switch is already checked.
                MainActivity.eqSwitch.setOnCheckedChangeListener(this);
                // Restores the saved spinner position from the view model.
                this.presetSpinner.setSelection(MainActivity.equalizerViewModel.spinnerPos);
                MainActivity.eqSwitch.setChecked(true);
                this.setControlsEnabled(true);
                // Knob states are restored from knob_last_position and the view model while
                // updatingKnob is raised.
                this.updatingKnob = true;
                this.knob.setState(MainActivity.appPrefs.prefs.getInt("knob_last_position", 0));
                MainActivity.maximizerKnob.setState(MainActivity.equalizerViewModel.maximizerStrength);
                this.updatingKnob = false;
                this.updatePresetArrows();
                this.prevPresetButton.setOnClickListener(new PreviousPresetClickListener(this));
                this.nextPresetButton.setOnClickListener(new NextPresetClickListener(this));
            }
            if (!this.adFree) {
                final ConsentParams params = new ConsentParams();
                // Users without ad-free status get a consent information update with this
                // activity's listeners.
                zza.zza(this).zzb().requestConsentInfoUpdate(this, params, new ConsentUpdateListener(this), new ConsentErrorListener());
            }
            this.adManager = new AdManager(this, this.adFree);
            this.adManager.setupBanner(findViewById(R.id.adBannerContainer));
            // AdManager follows both this activity's lifecycle and the whole process lifecycle.
            this.getLifecycle().addObserver(this.adManager);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this.adManager.lifecycleObserver);
            // Only ad-free users see the limiter settings button.
            if (!this.adFree) {
                this.limiterSettingsButton.setVisibility(View.GONE);
            }
            // limiterSettingsButton is bound only inside this audioEffectsAvailable block, and
            // this use stays within it.
            this.limiterSettingsButton.setOnClickListener(new CompressorPopupClickListener(this));
            final Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.setAction("com.obtatec.foregroundservice.action.startforeground");
            // Started again once the effects are set up; onResume sends the same start action.
            this.startService(serviceIntent);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Player-access permissions are requested only on Android 13 and later.
            PlayerAccessHelper.requestPermissions(this);
        }
        if (!this.adFree) {
            // Users without ad-free status get a delayed start task five seconds after creation.
            new Handler().postDelayed(new DelayedStartTask(this, 0), 5000L);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so onOptionsItemSelected can hide the battery item later.
        this.optionsMenu = menu;
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("Devlife", "++onDestroy++");
        // Teardown mirrors the registrations made in onCreate and onResume: preference listener,
        // event-bus observers, both receivers, effects and visualizer.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        // Removes every observer on the shared bus, not only this activity.
        AudioEventBus.instance.deleteObservers();
        if (MainActivity.audioSessionsReceiver != null) {
            // Unregistered from the application context, matching registerSessionReceiver; the
            // static field is cleared so a new instance can register again.
            this.getApplicationContext().unregisterReceiver(MainActivity.audioSessionsReceiver);
        }
        MainActivity.audioSessionsReceiver = null;
        // Effects are released on every destroy, recreate() included; the next onCreate builds
        // them again.
        releaseAllEffects(this);
        if (this.visualizer != null) {
            this.visualizer.release();
            this.visualizer = null;
        }
        if (this.trackInfoReceiver != null) {
            // Unregister errors are ignored; the field is cleared so registerTrackReceiver can
            // register again.
            try {
                this.getApplicationContext().unregisterReceiver(this.trackInfoReceiver);
            } catch (Exception ignored) {
            }
            this.trackInfoReceiver = null;
        }
        Log.d("Devlife", "--onDestroy--");
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Every handled item returns true except Remove_Ads and the theme item, which continue to
        // super.onOptionsItemSelected.
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (id == R.id.action_help) {
            new HelpSheetFragment().show(this.getSupportFragmentManager(), "HelpSheetFragment");
            return true;
        }
        if (id == R.id.action_about) {
            this.startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        if (id == R.id.action_kill) {
            // Full shutdown through exitApp, which ends every activity of this affinity.
            exitApp(this);
            return true;
        }
        if (id == R.id.tips) {
            this.openUrl("https://www.soundapp.example/spinup/tips-tricks/");
            // Once this pref is false, onPrepareOptionsMenu hides the tips item.
            PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "tips_tricks_button_enable", false);
            return true;
        }
        if (id == R.id.battery_optimization_btn) {
            try {
                // Hidden at once; onPrepareOptionsMenu hides it again while
                // battery_optimization_button_enable is false.
                this.optionsMenu.findItem(R.id.battery_optimization_btn).setVisible(false);
            } catch (Exception ignored) {
            }
            BatteryOptimizationHelper.request(this);
            return true;
        }
        if (id == R.id.Remove_Ads) {
            Log.d("BillingManager", "Dialog_Pro_Version_Choose called");
            String price = PrefsHolder.getInstance(this).prefs.getString("pro_version_price_cache", "NoPrice");
            String desc = PrefsHolder.getInstance(this).prefs.getString("pro_version_price_cache_description", "NoDescription");
            Log.d("BillingManager", "showPurchaseDialog called");
            Log.d("BillingManager", "Price: " + price + ", Description: " + desc);
            String msg = "";
            // The cached price and description are appended only when both were stored.
            if (!price.contains("NoPrice") && !desc.contains("NoDescription")) {
                msg = "\n\n" + desc + " " + price;
            }

            new AlertDialog.Builder(this)
                    .setTitle(R.string.get_pro_version)
                    .setMessage(getResources().getString(R.string.dialog_pro_version_choose) + msg)
                    .setCancelable(true)
                    .setPositiveButton(R.string.get_pro_version, new ProPurchaseClickListener(this, this))
                    .create()
                    .show();

            Log.d("BillingManager", "Dialog should be shown");

            // Billing is started right after the dialog is shown, with a PlaceholderListener.
            this.consentHelper.startBilling(this, true, new PlaceholderListener());
        }
        if (id == R.id.action_theme) {
            // Display names and theme ids are index-aligned; ThemeChoiceListener receives only the
            // ids.
            final String[] themeNames = {"USA Flag", "Spinup Black", "Spinup White", "Brazil Flag", "UK Flag"};
            final int[] themeIds = {1776, 6969, 9696, 1822, 4951};
            final AlertDialog.Builder builderChooseTheme = new AlertDialog.Builder(this);
            builderChooseTheme.setTitle(R.string.ApplyNewTheme);
            builderChooseTheme.setItems(themeNames, new ThemeChoiceListener(themeIds));
            builderChooseTheme.setNegativeButton("Annulla", new ThemeCancelListener());
            builderChooseTheme.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Undoes the registrations made in onResume: the volume observer is removed before its
        // thread is quit, then the visualizer is released, which ends audio capture while the
        // activity is not in the foreground.
        if (this.volumeObserver != null) {
            this.getApplicationContext().getContentResolver().unregisterContentObserver(this.volumeObserver);
            this.volumeObserver = null;
        }
        if (this.observerThread != null) {
            this.observerThread.quitSafely();
            this.observerThread = null;
        }
        super.onPause();
        if (this.visualizer != null) {
            this.visualizer.setEnabled(false);
            this.visualizer.release();
            this.visualizer = null;
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Menu items are hidden according to the current state each time the menu is prepared.
        if (this.adFree) {
            menu.findItem(R.id.Remove_Ads).setVisible(false);
        }
        if (!MainActivity.appPrefs.prefs.getBoolean("tips_tricks_button_enable", true)) {
            menu.findItem(R.id.tips).setVisible(false);
        }
        if (!MainActivity.appPrefs.prefs.getBoolean("battery_optimization_button_enable", false)) {
            menu.findItem(R.id.battery_optimization_btn).setVisible(false);
        }
        return true;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Any slider move first restarts the engine when the equalizer has lost control.
        if (!MainActivity.hasEffectControl(MainActivity.equalizer)) {
            this.startAudioEngine(MainActivity.audioSessionId);
        }

        for (int i = 0; i < bandCount; i++) {
            if (MainActivity.bandSeekBars[i] == seekBar) {
                // Progress 0..100 maps to -10..10 dB; applyPresetValues and onStartTrackingTouch
                // use the same range.
                float newLevel = ProgressToGainMapper.toGain(progress, 100, -10f, 10f);

                try {
                    // A false return means the gain was not applied; the engine is restarted, and
                    // this move's gain is not applied again.
                    if (!DynamicsHelper.setBandGain(newLevel, i)) {
                        Log.w("AudioRetry", "setBandGain fallito. Richiesto riavvio motore audio.");
                        startAudioEngine(audioSessionId);
                    }
                } catch (Exception e) {
                    // An exception shows the audio-error dialog and ends the search.
                    showAudioError(e);
                    break;
                }

                // Only in custom mode is the value stored and shown; otherwise the slider moves
                // without updating the view model.
                if (equalizerViewModel.customSelected) {
                    equalizerViewModel.setSliderValue(newLevel, i);
                    Log.d("Devset", "setSlider" + i + "to newLevel:" + newLevel);

                    // The endpoints show no decimals, as in "10 dB" and "-10 dB"; other values
                    // show one decimal in English format, as in "2.4 dB".
                    String value = (newLevel == -10f || newLevel == 10f)
                            ? String.format(Locale.ENGLISH, "%.0f", newLevel)
                            : String.format(Locale.ENGLISH, "%.1f", newLevel);

                    bandDbLabels[i].setText(value + " dB");
                    bandValueLabels[i].setText(value);
                }
                break;
            }
        }
        // The first slider move under force-run saves ForceRunWorksNotified and sends a report
        // with the current self-test codes.
        if (this.forceRunFlag && !this.forceRunNotified) {
            SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
            editor.putBoolean("ForceRunWorksNotified", true);
            editor.apply();
            this.errorReport = this.buildErrorReport();
            Bundle bundle = new Bundle();
            bundle.putBoolean("ForceRunFlag", this.forceRunFlag);
            bundle.putString("report_message", this.errorReport);
            bundle.putBoolean("ASID", this.audioSessionIdMode);
            this.analytics.a(bundle, "WorksForceRun");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("Dev", "onResume");
        // Billing restarts only after a real stop, because the first resume follows onCreate's own
        // startBilling call.
        if (!this.adFree && this.wasStopped && this.consentHelper != null) {
            this.consentHelper.startBilling(this, true, null);
        }
        if (this.promptManager != null) {
            if (this.adManager != null) {
                // Tells AdManager whether a review prompt is due, so it can hold back the next
                // open ad; the prompt task runs three seconds later on the main thread.
                this.adManager.reviewPromptPending = this.promptManager.shouldShowReviewPrompt();
                Log.d("AdManager", "suppressNextOpenAd set to: " + this.adManager.reviewPromptPending);
            }
            final Handler promptHandler = new Handler(Looper.getMainLooper());

            promptHandler.postDelayed(new ReviewPromptTask(this, 0), 3000L);
        }
        Intent serviceIntent = new Intent(this, ForegroundService.class);
        serviceIntent.setAction("com.obtatec.foregroundservice.action.startforeground");
        this.startService(serviceIntent);
        // The switch is turned on before the effect checks.
        eqSwitch.setChecked(true);
        if (audioEffectsAvailable) {
            // The dynamics chain is rebuilt when it is missing or disabled.
            if ((dynamicsProcessing == null || !dynamicsProcessing.getEnabled())) {
                DynamicsHelper.setEqEnabled(true, bufferSize, loadBandParams(this), this);
            }

            // If the equalizer has lost control or the dynamics chain is inactive, the engine
            // restarts; the switch is then turned off and on, firing its listener twice.
            if (!hasEffectControl(equalizer) || !isEffectActive()) {
                this.startAudioEngine(MainActivity.audioSessionId);
                Log.d("Dev", "onResume FAILED has control");
                MainActivity.eqSwitch.setChecked(false);
                MainActivity.eqSwitch.setChecked(true);
            }
            // Registered on every resume; onDestroy removes all observers.
            AudioEventBus.instance.addObserver(this);
            // Each resume builds a new thread and observer, and onPause quits and removes them, so
            // at most one pair exists at a time.
            observerThread = new HandlerThread("MyHandlerThread");
            observerThread.start();
            Handler handler = new Handler(observerThread.getLooper());
            volumeObserver = new VolumeContentObserver(handler);
            volumeObserver.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            ContentResolver contentResolver = this.getApplicationContext().getContentResolver();
            // With descendants set to true, the observer also hears changes to individual setting
            // URIs under Settings.System.
            contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
            // In normal mode the self-test repeats on every resume; with force-run set, a failure
            // is only sent to analytics and no dialog appears. A disabled app without force-run
            // does neither.
            if (!this.appDisabled && !this.forceRunFlag) {
                this.checkErrorReport();
            } else if (this.forceRunFlag) {
                this.errorReport = this.buildErrorReport();
                if (this.errorReport.length() != 0) {
                    Log.d("DevBase", "Error sent:" + this.errorReport);
                    Bundle bundle = new Bundle();
                    bundle.putString("report_message", this.errorReport);
                    bundle.putBoolean("OnResError", this.errorFlag);
                    bundle.putInt("WasOnResInErrorCount", this.errorCount);
                    bundle.putBoolean("DisableApp", this.appDisabled);
                    bundle.putBoolean("ForceRunFlag", this.forceRunFlag);
                    bundle.putBoolean("ForceRunWorksNotified", this.forceRunNotified);
                    bundle.putBoolean("ASID", this.audioSessionIdMode);
                    this.analytics.a(bundle, "OnRes_err_report");
                }
            }
            // Unless the user turned the warning off, apps answering the audio-effect
            // control-panel intent are collected, leaving out this app and a fixed set of system
            // and vendor effect panels.
            if (!MainActivity.appPrefs.prefs.getBoolean("DontShowAgainWarningApps", false)) {
                Intent openIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                List<ResolveInfo> infos = this.getPackageManager().queryIntentActivities(openIntent, 0);
                ArrayList<ResolveInfo> appList = new ArrayList<>();

                // Collect third-party apps that also offer an audio effect control panel
                for (int j = 0; j < infos.size(); ++j) {
                    ResolveInfo info = infos.get(j);
                    // Matching uses contains on package names, so packages containing those names
                    // are excluded as well.
                    if (info.activityInfo.packageName.equals(this.getPackageName()) ||
                            info.activityInfo.packageName.contains("com.android.musicfx") ||
                            info.activityInfo.packageName.contains("com.sec.android.app.soundalive") ||
                            info.activityInfo.packageName.contains("com.android.settings") ||
                            info.activityInfo.packageName.contains("com.miui.audioeffect") ||
                            info.activityInfo.packageName.contains("com.dolby.daxappui") ||
                            info.activityInfo.packageName.contains("com.motorola.audiofx") ||
                            info.activityInfo.packageName.contains("com.dolby.dax2appUI") ||
                            info.activityInfo.packageName.contains("com.sonyericsson.soundenhancement")) {
                        continue;
                    }
                    String app = info.activityInfo.packageName;
                    Log.d("DevApps:", app);
                    Bundle bundle = new Bundle();
                    bundle.putString("Warning_app", app);
                    // Each remaining app is logged to analytics on its own.
                    this.analytics.a(bundle, "Warning_app");
                    appList.add(info);
                }
                int numApps = appList.size();
                // The dialog shows at most two apps, plus a count line when more than two were
                // found: 5 apps give two rows and a count of 5.
                if (numApps > 0) {
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_warning_apps, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view1 = dialogView.findViewById(R.id.ViewWarningApp1);
                    View view2 = dialogView.findViewById(R.id.ViewWarningApp2);
                    ImageView icon1 = (ImageView) dialogView.findViewById(R.id.IconWarningApp1);
                    ImageView icon2 = (ImageView) dialogView.findViewById(R.id.IconWarningApp2);
                    TextView name1 = (TextView) dialogView.findViewById(R.id.NameWarningApp1);
                    TextView name2 = (TextView) dialogView.findViewById(R.id.NameWarningApp2);
                    CheckBox checkbox = (CheckBox) dialogView.findViewById(R.id.checkboxShoWA);
                    TextView more = (TextView) dialogView.findViewById(R.id.TxtMoreWaringApps);
                    if (numApps > 2) {
                        more.setVisibility(View.VISIBLE);
                        more.setText(getString(R.string.MoreDetectedApps) + ": " + Integer.toString(numApps));
                    } else {
                        more.setVisibility(View.GONE);
                    }
                    Drawable appIcon = null;
                    String app = appList.get(0).activityInfo.packageName;
                    name1.setText(app);
                    try {
                        // A missing package leaves the icon null, which clears the image view.
                        appIcon = this.getApplicationContext().getPackageManager().getApplicationIcon(app);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    icon1.setImageDrawable(appIcon);
                    String app2 = "";
                    appIcon = null;
                    view2.setVisibility(View.GONE);
                    if (appList.size() > 1) {
                        view2.setVisibility(View.VISIBLE);
                        app2 = appList.get(1).activityInfo.packageName;
                        name2.setText(app2);
                        try {
                            appIcon = this.getApplicationContext().getPackageManager().getApplicationIcon(app2);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        icon2.setImageDrawable(appIcon);
                    }
                    // With only one app found, the second row's listener gets "" and that row
                    // stays hidden.
                    view1.setOnClickListener(new FirstWarningAppClickListener(this, app));
                    view2.setOnClickListener(new SecondWarningAppClickListener(this, app2));
                    // WarningAppsDismissListener receives the don't-show-again checkbox.
                    builder.setTitle(R.string.Warning)
                            .setView(dialogView)
                            .setPositiveButton(android.R.string.yes, new WarningAppsDismissListener(checkbox))
                            .show();
                }
            }
        }
        try {
            final AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            final int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Disabled while its state is set in code and enabled again afterwards.
            volumeKnob.setEnabled(false);

            // Volume 0 maps straight to state 0; other volumes go through toProgress over
            // 0..maxStreamVolume with volumeStepCount states.
            int progress = (streamVolume == 0) ? 0 : ProgressToGainMapper.toProgress(streamVolume, 0f, maxStreamVolume, volumeStepCount);

            volumeKnob.setState(progress);
            volumeKnob.setEnabled(true);
        } catch (Exception e) {
            CrashLogger.getInstance().record(e);
        }
        // The booster is restarted here only after the loudness warning has been shown once.
        final boolean loudnessWarningShown = MainActivity.appPrefs.prefs.getBoolean("loudnessWaringAlreadyShown", false);
        if (loudnessWarningShown) {
            try {
                if (MainActivity.loudnessEnhancer == null) {
                    loudnessEnhancer = EffectInstance.loudnessEnhancer = new LoudnessEnhancer(MainActivity.audioSessionId);
                }
                if (!hasEffectControl(MainActivity.loudnessEnhancer)) {
                    this.startAudioEngine(MainActivity.audioSessionId);
                }
                // Turned off and on to apply the booster again; its knob then shows the stored
                // loudness as an int state, so 7.9 gives 7.
                loudnessEnhancer.setEnabled(false);
                loudnessEnhancer.setEnabled(true);
                loudnessKnob.setState((int) equalizerViewModel.loudness.floatValue());
            } catch (Exception e) {
                Toast.makeText(this, "Ops! Boost is not available, please retry!", Toast.LENGTH_SHORT).show();
                CrashLogger.getInstance().record(e);
            }
        }
        // Built again here because onPause released it.
        updateVisualizer();
        try {
            // The null check in registerTrackReceiver keeps a receiver from onCreate from being
            // registered twice; the request is sent on every resume, and errors are ignored.
            registerTrackReceiver();
            Intent intent = new Intent("com.obtatec.SoundEnhancer.REQUEST_TRACK_INFO");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Every key is tested on its own; changes to the theme, ad-free status, control_bar and a
     * granted visualizer permission recreate the activity.
     */
    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (key.equals("dark_theme")) {
            Log.d("DevTheme", "Dark_Theme from shard preference: " + sharedPreferences.getInt("dark_theme", 0));
            // The theme is applied, then recreate() rebuilds the views with it.
            ThemeManager.applyTheme(sharedPreferences.getInt("dark_theme", 0), this);
            this.recreate();
        }
        if (key.equals("controlBar")) {
            // Hiding the control bar also writes false to a related connection pref.
            if (sharedPreferences.getBoolean("controlBar", true)) {
                this.playerBar.setVisibility(View.VISIBLE);
            } else {
                this.playerBar.setVisibility(View.GONE);
                PrefsUtil.putBoolean(MainActivity.appPrefs.prefs, "spotify_connection", false);
            }
        }
        if (key.equals("AdFreeVersion")) {
            this.recreate();
        }
        if (key.equals("control_bar")) {
            this.recreate();
        }
        // Requests the permission with code 124; a second hasPermissions call then decides whether
        // to recreate now.
        if (key.equals("visualizerEnable") && sharedPreferences.getBoolean("visualizerEnable", true)) {
            boolean granted;
            if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                granted = true;
            } else {
                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                PermissionHelper<? extends Activity> host = PermissionHelper.newInstance(this);
                String rationale = getString(R.string.record_permission_description);
                String message = rationale == null ? host.getContext().getString(R.string.rationale_ask) : rationale;
                EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 124, permissions).setRationale(message).setPositiveButtonText("OK").setNegativeButtonText("").build());
                granted = EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO);
            }
            if (granted) {
                this.recreate();
            }
        }
        // A stored -1 requests the zoom dialog: the value is reset to 0 and zoom 1 applied before
        // the dialog opens. The one-element array lets the seek-bar and confirm listeners share
        // the chosen factor.
        if (key.equals("zoom_eq_val") && sharedPreferences.getFloat("zoom_eq_val", 0.0F) == -1.0F) {
            // Writing 0 calls this method again for zoom_eq_val, but 0 does not match -1, so the
            // dialog is not opened twice.
            SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
            editor.putFloat("zoom_eq_val", 0.0F);
            editor.apply();
            this.applyZoom(1.0);
            final double[] zoomGlobal = new double[1];
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_seekbar_zoom_eq, null);
            AlertDialog.Builder builderSeekZoomDialog = new AlertDialog.Builder(this);
            SeekBar zoomSeek = (SeekBar) dialogView.findViewById(R.id.Zoom_Eq_SeekBar);
            TextView zoomValueText = (TextView) dialogView.findViewById(R.id.textViewZoomEq);
            zoomSeek.setOnSeekBarChangeListener(new ZoomSeekBarListener(this, zoomGlobal, zoomValueText));
            builderSeekZoomDialog
                    .setPositiveButton(android.R.string.yes, new ZoomConfirmListener(zoomGlobal))
                    .setView(dialogView)
                    .setNegativeButton("Exit", new ZoomCancelListener())
                    .show();
        }
        if (key.equals("AudioSessionIdMode")) {
            // Turning the mode on registers for session broadcasts and sends a next-track key.
            // Turning it off asks for a reboot.
            if (sharedPreferences.getBoolean("AudioSessionIdMode", true)) {
                this.registerSessionReceiver();
                this.sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
            } else {
                // Turning the mode off asks for a reboot; RebootConfirmListener handles the
                // positive choice.
                final AlertDialog.Builder rebootDialog = new AlertDialog.Builder(this);
                rebootDialog
                        .setTitle(R.string.Device_reboot_required)
                        .setMessage(R.string.Device_reboot_required_message)
                        .setPositiveButton(R.string.Device_reboot_required_positive_btn, new RebootConfirmListener(this))
                        .setNegativeButton(R.string.Device_reboot_required_negative_btn, new RebootCancelListener())
                        .show();
            }
        }
        // Runs only when auto_start_boot is turned on without overlay permission: the activity is
        // brought forward and a dialog opens whose button leads to the system overlay page with
        // request code 232, handled in onActivityResult.
        if (key.equals("auto_start_boot") && sharedPreferences.getBoolean("auto_start_boot", true) && !Settings.canDrawOverlays(this)) {
            final Intent intent = new Intent(this, MainActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings this activity to the front before the overlay dialog.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            Log.d("Dev", "canDrawOverlays FALSE");
            new AlertDialog.Builder(this)
                    .setTitle(R.string.Allow_Overlays)
                    .setMessage(R.string.Allow_Overlays_Message)
                    .setPositiveButton(R.string.Allow, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            final String packageName = MainActivity.this.getPackageName();
                            // The package URI opens the overlay setting for this app directly.
                            MainActivity.this.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName)), 232);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        // Outside custom mode, the current slider positions are copied into the view model, so
        // editing starts from the curve on screen.
        if (!equalizerViewModel.customSelected) {
            for (int i = 0; i < bandCount; i++) {
                float bandGain = ProgressToGainMapper.toGain(bandSeekBars[i].getProgress(), 100, -10f, 10f);

                equalizerViewModel.setSliderValue(bandGain, i);
            }
        }
        // Selects presetDisplayNames.size() - 1 - presetList.size(); with both lists the same
        // size, as setupPresetSpinner leaves them, that is -1.
        this.presetSpinner.setSelection(this.presetDisplayNames.size() - 1 - this.presetList.size());
        Log.d("Devlife", "--onStartTrackingTouch--");
    }

    @Override
    public final void onStop() {
        super.onStop();
        // onResume reads this to decide whether billing must restart.
        wasStopped = true;
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        // Puts the band labels back in place of the dB readouts; an exception ends the loop.
        for (int i = 0; i < MainActivity.bandCount; ++i) {
            try {
                MainActivity.bandDbLabels[i].setText(MainActivity.bandLabels[i]);
            } catch (Exception ignored) {
                break;
            }
        }
    }

    /**
     * Rebuilds presetList and its display copy, then sets an adapter that centres drop-down rows
     * and uses 16 sp text for the shown item.
     */
    public final void setupPresetSpinner() {
        presetDisplayNames = new ArrayList<>();
        presetList = presetStore.getPresetNames();
        presetDisplayNames.addAll(presetList);
        ArrayAdapter<String> presets = new ArrayAdapter<String>(
                this, R.layout.my_spinner_style, presetDisplayNames) {
            @Override
            public final View getView(final int position, final View convertView, final ViewGroup parent) {
                // A position past the end of the list resets the spinner and view model to the
                // last preset and saves it as spinnerpos: position 30 with 26 names gives 25.
                if (position >= MainActivity.this.presetDisplayNames.size()) {
                    MainActivity.this.presetSpinner.setSelection(
                            MainActivity.this.presetDisplayNames.size() - 1);
                    int lastPos = equalizerViewModel.spinnerPos = MainActivity.this.presetDisplayNames.size() - 1;
                    SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
                    editor.putInt("spinnerpos", lastPos);
                    editor.apply();
                }
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(16.0f);
                return view;
            }

            @Override
            public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                return view;
            }
        };
        this.presetSpinner.setAdapter(presets);
    }

    /**
     * Applies the EQ on/off state everywhere: the limiter settings button, enabled only when the
     * EQ and the limiter pref are both on, the zero buttons, the dynamics chain, all sliders and
     * the preset controls. A refresh task runs 500 ms later. Turning the EQ off also unchecks
     * eqSwitch through setControlsEnabled.
     */
    public final void setEqEnabled(final boolean isEqEnabled) {
        final boolean limiterEnabled = MainActivity.appPrefs.prefs.getBoolean("limiter", true);
        this.limiterSettingsButton.setEnabled(isEqEnabled && limiterEnabled);
        ViewUtils.setEnabledAppearance(this.limiterSettingsButton, isEqEnabled && limiterEnabled);
        this.zeroLeftButton.setClickable(isEqEnabled);
        this.zeroRightButton.setClickable(isEqEnabled);
        // The cached band parameters feed the rebuilt dynamics chain.
        MbcBandParam mbcBandParam = loadBandParams(this);
        DynamicsHelper.setEqEnabled(isEqEnabled, bufferSize, mbcBandParam, this);

        for (int i = 0; i < bandCount; i++) {
            bandSeekBars[i].setEnabled(isEqEnabled);
        }
        eqEnabled = isEqEnabled;
        Log.d("Deveq", "onCheckedChanged equalizer:" + isEqEnabled);

        this.setControlsEnabled(isEqEnabled);
        new Handler().postDelayed(new EqRefreshTask(), 500);
    }

    /**
     * Concatenates short codes for failed checks: Eq for a missing equalizer, Co for no control,
     * Vm for a view model without an equalizer, and Bo for battery optimization, added only when
     * another code is present. With a null equalizer, a view-model equalizer present and
     * optimization on, the result is EqCoBo. An empty string means every check passed.
     */
    public final String buildErrorReport() {

        String errorReport = "";

        if (MainActivity.equalizer == null) {
            errorReport += "Eq";
        }
        if (!MainActivity.hasEffectControl(MainActivity.equalizer)) {
            errorReport += "Co";
        }

        EqualizerViewModel viewModel = equalizerViewModel;
        int sessionId = MainActivity.audioSessionId;
        Log.d("DevSession", "getEqualizer" + sessionId);
        // The current session is written into the view model before its equalizer is checked.
        viewModel.sessionId = sessionId;
        if (viewModel.equalizer == null) {
            errorReport += "Vm";
        }

        if (!errorReport.isEmpty()) {
            final boolean ignoringOpt = ((PowerManager) this.getSystemService(Context.POWER_SERVICE))
                    .isIgnoringBatteryOptimizations(this.getApplicationContext().getPackageName());
            if (!ignoringOpt) {
                errorReport += "Bo";
            }
        }
        Log.d("Devcheck", "MSG:" + errorReport);
        return errorReport;
    }

    /**
     * On one manufacturer's devices, while either protection pref is false, shows a dialog. The
     * first Enable press sets protected_kb and opens a help page; a later press sets protected and
     * opens the system startup manager, ignoring any failure to start it. The negative button uses
     * ExitDialogListener.
     */
    public final void checkHuaweiProtection() {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) && (!this.protectedFlag || !this.protectedKbFlag)) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.Huawei_title))
                    .setMessage(getString(R.string.Huawei_message))
                    .setPositiveButton(getString(R.string.Enable), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            if (!MainActivity.this.protectedKbFlag) {
                                SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
                                editor.putBoolean("protected_kb", true);
                                editor.apply();
                                MainActivity.this.openUrl("https://www.soundapp.example/spinup/huawei-settings/");
                            } else {
                                SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
                                editor.putBoolean("protected", true);
                                editor.apply();
                                Intent intentHuawei = new Intent();
                                intentHuawei.setComponent(new ComponentName(
                                        "com.huawei.systemmanager",
                                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                                try {
                                    MainActivity.this.startActivity(intentHuawei);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.exit), new ExitDialogListener())
                    .create()
                    .show();
        }
    }

    /**
     * Observer callback from AudioEventBus. An AudioManager argument syncs the volume knob, an
     * Intent whose text contains playbackstatechanged updates the play icon, and one containing
     * android.media.action is a session event.
     */
    @Override
    public final void update(final Observable o, final Object arg) {
        if (arg.getClass() == AudioManager.class) {
            final AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            final int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.d("MainActivity", "Volume now: " + streamVolume);
            volumeKnob.setEnabled(false);
            // Same mapping as in onResume; volume 0 goes straight to state 0.
            final int knobState = (streamVolume == 0) ? 0 : ProgressToGainMapper.toProgress(streamVolume, 0f, this.maxStreamVolume, this.volumeStepCount);
            Log.d("DevVolumeNew volume detected New Position VolumeKnob ", Integer.toString(knobState));

            volumeKnob.setState(knobState);
            volumeKnob.setEnabled(true);
        } else if (arg.toString().contains("playbackstatechanged")) {
            final boolean playing = ((Intent) arg).getBooleanExtra("playing", false);
            if (playing) {
                this.playButton.setBackgroundResource(R.drawable.button_click_effect_pause);
                Log.d("DevObs", "PLAYPLAYPLAY");
                this.isPlaying = true;
            } else {
                this.playButton.setBackgroundResource(R.drawable.button_click_effect_play);
                Log.d("DevObs", "PAUSEPAUSEPAUSE");
                this.isPlaying = false;
            }
        } else if (arg.toString().contains("android.media.action")) {
            // Open, close and control-panel actions all reach this branch; a missing session extra
            // gives -4.
            final int newAudioSessionId = ((Intent) arg).getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -4);
            String message = "Session ID: " + newAudioSessionId + " from: " + ((Intent) arg).getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
            if (MainActivity.appPrefs.prefs.getBoolean("ASIMdebug", false)) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            MainActivity.audioSessionId = newAudioSessionId;
            // Only an id different from the stored one restarts the engine, saves the id, rebuilds
            // the chain and applies the sliders and visualizer again; a repeated id changes only
            // audioSessionId.
            if (MainActivity.appPrefs.prefs.getInt("LastAudioSessionId", 0) != MainActivity.audioSessionId) {
                this.startAudioEngine(MainActivity.audioSessionId);
                SharedPreferences.Editor editor = MainActivity.appPrefs.prefs.edit();
                editor.putInt("LastAudioSessionId", MainActivity.audioSessionId);
                editor.apply();
                MbcBandParam param = loadBandParams(this);
                DynamicsHelper.setEqEnabled(true, bufferSize, param, this);
                for (int i = 0; i < bandCount; ++i) {
                    float slidePos = equalizerViewModel.sliderValues[i];
                    // View-model values are divided by 100 before mapping, so 250 becomes 2.5 dB.
                    int progress = ProgressToGainMapper.toProgress(slidePos / 100f, -10f, 10f, 100);
                    bandSeekBars[i].setProgress(progress);
                }
                updateVisualizer();
                Log.d("Devcheck", "eequalizer.getEnabled():" + MainActivity.equalizer.getEnabled());
                Log.d("DevSession", "get control/ID: " + hasEffectControl(MainActivity.equalizer) + MainActivity.equalizer.getId());
            }
        }
    }

    /**
     * Enabling reloads the selected preset and applies it at the rounded knobPosition; disabling
     * dims the knob and arrows and unchecks eqSwitch. The knob, spinner, arrows and limiter labels
     * follow the argument either way.
     */
    public final void setControlsEnabled(boolean enabled) {
        this.knob.setEnabled(enabled);
        this.presetSpinner.setEnabled(enabled);
        this.prevPresetButton.setEnabled(enabled);
        this.nextPresetButton.setEnabled(enabled);
        this.limiterOnLabel.setEnabled(enabled);
        this.limiterOffLabel.setEnabled(enabled);
        if (enabled) {
            this.knob.setAlpha(1f);
            this.updatePresetArrows();
            this.loadSelectedPreset();
            final int strength = Math.round(this.knobPosition);
            this.applyPresetValues(this.bandValues, strength);
        } else {
            this.knob.setAlpha(0.2f);
            this.prevPresetButton.setAlpha(0.2f);
            this.nextPresetButton.setAlpha(0.2f);
            eqSwitch.setChecked(false);
        }
    }

    /**
     * Resolves the theme's colorPrimary, falling back to white; the dimmed label turns white at
     * alpha 0.4, and the other takes the primary colour at full opacity.
     */
    public final void highlightLabel(final TextView dimmed, final TextView highlighted) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = this.getTheme();
        theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        int[] attribute = new int[]{android.R.attr.colorPrimary};
        TypedArray array = this.obtainStyledAttributes(typedValue.data, attribute);
        int color = array.getColor(0, Color.WHITE);
        dimmed.setAlpha(0.4f);
        dimmed.setTextColor(Color.WHITE);
        highlighted.setTextColor(color);
        highlighted.setAlpha(1f);
    }

    /**
     * Sends a key press as a down event, then an up event, each in an ordered ACTION_MEDIA_BUTTON
     * broadcast, to the remembered player package or, when none is stored, to any receiver. The
     * pair is sent under this object's lock, so two calls on this instance cannot interleave their
     * events.
     */
    public final void sendMediaKey(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        String pkg = appPrefs.prefs.getString("SelectedMusicPlayerPackage", null);
        if (pkg != null && !pkg.isEmpty()) {
            intent.setPackage(pkg);
        } else {
            intent.setPackage(null);
        }
        synchronized (this) {
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            getApplicationContext().sendOrderedBroadcast(intent, null);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            getApplicationContext().sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * Any failure to open the link, such as no app to handle it, is ignored silently.
     */
    public final void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Registers the session receiver only once; it is exported on Android 13 and later because
     * these session broadcasts come from other apps' players.
     */
    public final void registerSessionReceiver() {
        if (audioSessionsReceiver != null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        filter.addAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        filter.addAction(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        MainActivity.audioSessionsReceiver = new AudioSessionsBroadcastRecevier();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.getApplicationContext().registerReceiver(audioSessionsReceiver, filter, Context.RECEIVER_EXPORTED);
        else
            this.getApplicationContext().registerReceiver(audioSessionsReceiver, filter);
    }
}
