package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.preference.PreferenceManager;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDynamicsProcessing;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.util.Optional;

import unnamed.AudioEventBus;

/**
 * Shared set-up of the tests. The app keeps its audio state in static fields, which outlive one
 * test in Robolectric's class loader, so each test starts from a clean process state here.
 * The shadows give the effects control of the session, as a device without another equalizer
 * does; Robolectric's own effects never have it.
 */
public final class AppTestSupport {

    /**
     * Effects that hold control of their session: @Config(shadows = {ControlledAudioEffect.class,
     * ControlledEqualizer.class, ControlledDynamicsProcessing.class,
     * ControlledLoudnessEnhancer.class}). Robolectric dispatches AudioEffect's methods to the
     * AudioEffect shadow, so the subclasses' shadows extend it and borrow Robolectric's own
     * parameter defaults for their effect. Each effect class the app makes is named, so that a test
     * class without these shadows, run in the same sandbox, gets Robolectric's own back.
     */
    @Implements(AudioEffect.class)
    public static class ControlledAudioEffect extends ShadowAudioEffect {
        @Implementation
        protected boolean native_hasControl() {
            return true;
        }
    }

    @Implements(Equalizer.class)
    public static class ControlledEqualizer extends ControlledAudioEffect {
        private final ShadowEqualizer defaults = new ShadowEqualizer();

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return ReflectionHelpers.callInstanceMethod(defaults, "getDefaultParameter",
                    ClassParameter.from(ByteBuffer.class, parameter));
        }
    }

    @Implements(DynamicsProcessing.class)
    public static class ControlledDynamicsProcessing extends ControlledAudioEffect {
        private final ShadowDynamicsProcessing defaults = new ShadowDynamicsProcessing();

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return ReflectionHelpers.callInstanceMethod(defaults, "getDefaultParameter",
                    ClassParameter.from(ByteBuffer.class, parameter));
        }
    }

    @Implements(LoudnessEnhancer.class)
    public static class ControlledLoudnessEnhancer extends ControlledAudioEffect {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Clears what a previous test left in the static fields of the app and its stand-ins. */
    public static void resetProcessState() {
        MainActivity.equalizerViewModel = null;
        MainActivity.maximizerKnob = null;
        MainActivity.loudnessKnob = null;
        MainActivity.presetStore = null;
        MainActivity.dynamicsProcessing = null;
        MainActivity.dynamicsEq = null;
        MainActivity.dynamicsMbc = null;
        MainActivity.dynamicsLimiter = null;
        MainActivity.dynamicsMbcBand = null;
        MainActivity.appPrefs = null;
        MainActivity.cachedBandParam = null;
        MainActivity.equalizer = null;
        MainActivity.loudnessEnhancer = null;
        MainActivity.eqSwitch = null;
        MainActivity.audioSessionsReceiver = null;
        MainActivity.audioSessionId = 0;
        MainActivity.autoApplyEffects = true;
        MainActivity.batteryRejectCount = 0;
        DynamicsHelper.initializing = false;
        EffectInstance.equalizer = null;
        EffectInstance.loudnessEnhancer = null;
        AudioEventBus.instance.deleteObservers();
        BillingTestSupport.reset();
    }

    /**
     * The launcher as a returning user starts it: onboarding done. The screen's own start-up
     * checks then run as on a device.
     */
    public static ActivityController<MainActivity> startMain() {
        prefs().edit().putBoolean("first_run_onboarding", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
