/*
 * Creates and maintains one shared Android DynamicsProcessing effect on the app's audio session.
 * Slider gains per band go to the pre-EQ and post-EQ stages, a three-band compressor is scaled by
 * the maximizer knob, and a limiter is read from preferences. The effect objects live in static
 * fields inherited from MainActivity. setEqEnabled rebuilds through recreateDynamicsProcessing,
 * which ends in initDynamicsProcessing and then setupMbc. setupMbc can call back into
 * setEqEnabled, and the initializing flag makes that nested call, and setBandGain, return early
 * during a rebuild.
 */
package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.util.Log;
import android.widget.Toast;

import unnamed.CrashLogger;
import unnamed.ErrorHandler;

public final class DynamicsHelper extends MainActivity {

    /**
     * Volatile so other threads see a rebuild in progress; it is set only inside setEqEnabled and
     * cleared in its finally block, even when the rebuild throws.
     */
    public static volatile boolean initializing;

    /**
     * Style 1 keeps the builder's default frame duration. Styles 2 to 5 request a frame of 2048,
     * 4096, 8192 or 16384 samples. Any other style throws a NullPointerException.
     */
    public static DynamicsProcessing.Config.Builder createConfigBuilder(int style) {
        if (style != 1) {
            // Frequency-resolution variant with one channel. Pre-EQ, MBC and post-EQ each use
            // bandCount bands, and the limiter is in use.
            DynamicsProcessing.Config.Builder builder = new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, true, bandCount, true, bandCount, true, bandCount, true);
            float frameSize;
            switch(style - 1) {
                case 0: {
                    frameSize = 0.0F;
                    break;
                }

                case 1: {
                    frameSize = 2048.0F;
                    break;
                }

                case 2: {
                    frameSize = 4096.0F;
                    break;
                }

                case 3: {
                    frameSize = 8192.0F;
                    break;
                }

                case 4: {
                    frameSize = 16384.0F;
                    break;
                }

                default:
                    throw null;
            }

            // The native rate is in samples per second, so samples * 1000 / rate gives
            // milliseconds; style 3 at 48000 Hz requests 4096 * 1000 / 48000 ≈ 85.3 ms.
            return builder.setPreferredFrameDuration(frameSize * 1000.0F / AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC));
        } else {
            return new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1, true, bandCount, true, bandCount, true, bandCount, true);
        }
    }

    /**
     * Clamps to the range -10 to 10 and logs each clipped value: 12.5 gives 10, -15 gives -10 and
     * 3 stays 3. NaN fails both tests and is returned as is.
     */
    public static float clipGain(float gain) {
        if (gain > 10.0F) {
            Log.d("Alexdp", "Clipping: " + gain);
            gain = 10.0F;
        }
        if (gain < -10.0f){
            Log.d("Alexdp", "Clipping: " + gain);
            return -10.0f;
        }
        return gain;
    }

    /**
     * Builds the effect, Eq, compressor and limiter only when no effect exists; an existing effect
     * keeps its dynamicsEq and dynamicsLimiter and only gets the band gains and limiter applied
     * again.
     */
    public static  void initDynamicsProcessing(int style, MbcBandParam mbcBandParams, Context context){
        if (dynamicsProcessing == null) {
            DynamicsProcessing.Config.Builder builder = createConfigBuilder(style);
            // Integer.MAX_VALUE requests the highest priority on the session; the effect starts
            // enabled only when autoApplyEffects is true.
            dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, audioSessionId, builder.build());
            dynamicsProcessing.setEnabled(autoApplyEffects);
            dynamicsEq = new DynamicsProcessing.Eq(true, true, bandCount);
            dynamicsEq.setEnabled(autoApplyEffects);
            setupMbc(style, mbcBandParams, context);
            // The limiter is created in use but disabled, then enabled by the limiter preference.
            // Stored values default to 30 ms attack, 300 ms release, ratio 3, threshold -4 dB and
            // post gain 0 dB.
            dynamicsLimiter = new DynamicsProcessing.Limiter(true, false, 0,
                    appPrefs.prefs.getFloat("limiter_attack_time", 30),
                    appPrefs.prefs.getFloat("limiter_relese_time", 300),
                    appPrefs.prefs.getFloat("limiter_ratio", 3),
                    appPrefs.prefs.getFloat("limiter_threshold", -4),
                    appPrefs.prefs.getFloat("limiter_post_gain", 0));
            dynamicsLimiter.setEnabled(appPrefs.prefs.getBoolean("limiter", true));

        }

        // Slider values are divided by 100 and clipped, so 450 gives 4.5 and 1500 gives 10. Errors
        // outside the per-band catch end the loop, show a toast and are logged; nothing is
        // rethrown.
        try {
            // 1. Imposta il cutoff delle bande
            for (int i = 0; i < bandCount; i++) {
                // Dividi il guadagno in modo safe
                float stateGain = equalizerViewModel.sliderValues[i] / 100f;
                // Clamping per mantenere il range sicuro di ±10 dB
                float bandGain = clipGain(stateGain);

                // The cutoff goes only to the shared Eq object; the effect gets each band through
                // the EqBand built below.
                DynamicsProcessing.BandBase bandBase = dynamicsEq.getBand(i);
            bandBase.setCutoffFrequency(DynamicsHelper.bandFrequencies[i]);

                // 2. Costruisci i filtri / EqBand
                try {
                    // One EqBand feeds both pre-EQ and post-EQ, so each band's gain is applied at
                    // both ends of the chain; a failing band is logged and the loop goes on.
                    DynamicsProcessing.EqBand eqBand = new DynamicsProcessing.EqBand(true, DynamicsHelper.bandFrequencies[i], bandGain);
                    dynamicsProcessing.setPreEqBandAllChannelsTo(i, eqBand);
                    dynamicsProcessing.setPostEqBandAllChannelsTo(i, eqBand);
                } catch (IllegalArgumentException | UnsupportedOperationException e) {
                    Log.e("DynProcessor", "initDynamicsProcessing setBandGain fallito banda " + i, e);
                }

                Log.d("Alexdp", "run: "+i+ " equalizerViewModel.getSlider(i)/100f: " + bandGain);
            }

            // 3. Limiter
            dynamicsProcessing.setLimiterAllChannelsTo(dynamicsLimiter);
        } catch (Exception e) {
            Toast.makeText(context, "initDynamicsProcessing Exception", Toast.LENGTH_SHORT).show();
            Log.e("TAGF", "initDynamicsProcessing Exception");
            Log.d("Alexdp", "initDynamicsProcessing Exception");
            e.printStackTrace();
        }

    }

    /**
     * Returns false while a rebuild runs, when there is no effect or Eq, when the effect is
     * disabled, or when this object no longer controls the effect engine. Otherwise it clips the
     * gain and writes it to both EQ stages. An out-of-range band throws
     * ArrayIndexOutOfBoundsException, which is not caught.
     */
    public static boolean setBandGain(float gain, int band) {
        if (initializing) return false;
        AudioEffect effect = dynamicsProcessing;
        if (effect == null || !effect.hasControl() || !dynamicsProcessing.getEnabled() || dynamicsEq == null) {
            Log.e("DynProcessor", "A setBandGain fallito sulla banda " + band);
            return false;
        }

        // Clamping per mantenere il range sicuro di ±10 dB
        gain = clipGain(gain);
        if (dynamicsProcessing == null || dynamicsEq == null ) {
            return false;
        }
        try {
            DynamicsProcessing.EqBand eqBand = new DynamicsProcessing.EqBand(true, bandFrequencies[band], gain);
            dynamicsProcessing.setPreEqBandAllChannelsTo(band, eqBand);
            dynamicsProcessing.setPostEqBandAllChannelsTo(band, eqBand);
            return true;
        } catch (IllegalArgumentException | UnsupportedOperationException e) {
            Log.e("DynProcessor", "B setBandGain fallito sulla banda " + band, e);
            return false;
        }
    }


    /**
     * Releases any current effect and pauses 250 ms on the calling thread; if interrupted, the
     * interrupt is flagged again and the rebuild still runs.
     */
    public static void recreateDynamicsProcessing(int style, MbcBandParam mbcBandParam, Context context) {
        AudioEffect effect = dynamicsProcessing;
        if (effect != null) {
            effect.setEnabled(true);
            dynamicsProcessing.release();
            dynamicsProcessing = null;
        }

        try {
            try {
                Thread.sleep(250);
            } catch (InterruptedException ignored) {
                // Restore interrupt status.
                Thread.currentThread().interrupt();
            }

            DynamicsProcessing.Config.Builder builder = createConfigBuilder(style);
            dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, audioSessionId, builder.build());
            dynamicsProcessing.setEnabled(true);

            // The instance made just above is released at once, so the one kept is built by
            // initDynamicsProcessing after it finds the field null.
            if (dynamicsProcessing != null) {
                dynamicsProcessing.setEnabled(false);
                dynamicsProcessing.release();
                dynamicsProcessing = null;
            }
            initDynamicsProcessing(style, mbcBandParam, context);
        } catch (Exception e) {
            ErrorHandler.handleException(e, context);
        }
    }

    /**
     * Stores the choice in autoApplyEffects and releases any current effect. Only enabling builds
     * a new one, so after disabling the field stays null and setBandGain returns false.
     */
    public static void setEqEnabled(boolean enable, int style, MbcBandParam mbcBandParam, Context context) {
        if (initializing) {
            Log.d("DynProcessor", "setEqEnable ignorato: inizializzazione in corso");
            return;
        }

        autoApplyEffects = enable;
        Log.d("Alexlife", "totalEnable=" + autoApplyEffects);
        boolean enabled = autoApplyEffects;
        //  guard-rail: evita chiamate multiple;
        if (initializing) return;
        // While this is set, setupMbc's call back into this method returns at once instead of
        // starting another rebuild.
        initializing = true;
        try {
            // 1) stoppa e rilascia l'istanza eventuale
            if (dynamicsProcessing != null) {
                dynamicsProcessing.setEnabled(enabled);
                dynamicsProcessing.release();
                dynamicsProcessing = null;
            }
            if (enabled) {
                try {
                    // 2) crea una nuova istanza
                    DynamicsProcessing.Config.Builder builder = createConfigBuilder(style);
                    dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, audioSessionId, builder.build());
                    dynamicsProcessing.setEnabled(true);
                } catch (Exception e) {
                    ErrorHandler.handleException(e, context);
                }
                recreateDynamicsProcessing(style, mbcBandParam, context);
            }
        } finally {
            // reset del flag di inizializzazione
            initializing = false;
        }

    }

    public static void setupMbc(int style, MbcBandParam mbcBandParam, Context context) {
        // ensure to have DynamicsProcessing enabled, unless the user switched effects off
        if(autoApplyEffects && (dynamicsProcessing == null || !dynamicsProcessing.getEnabled()))setEqEnabled(true, style, mbcBandParam, context);
        // Knob position as a rounded percentage: state 3 of 5 states gives 3 / 4 * 100 = 75.
        int mbcIntensityPercentage = Math.round((float) maximizerKnob.getState() / (maximizerKnob.getNumberOfStates() -1)*100);

        if(dynamicsMbc == null){
            // Built once with three bands and reused on later calls.
            dynamicsMbc = new DynamicsProcessing.Mbc(true, true, 3);
            dynamicsMbc.setEnabled(true);
        }

        dynamicsMbc.setEnabled(true);
        try {
            // Bands 0 and 1 take parsed cutoffs and band 2 is fixed at 20000. A cutoff that is not
            // an integer string throws NumberFormatException, which is logged and skips the
            // setMbcAllChannelsTo call.
            for (int i = 0; i < 2; i++) {
                dynamicsMbc.getBand(0).setCutoffFrequency(Integer.parseInt(mbcBandParam.mbcBandParam.get(0).cutoff));
                dynamicsMbc.getBand(1).setCutoffFrequency(Integer.parseInt(mbcBandParam.mbcBandParam.get(1).cutoff));
                dynamicsMbc.getBand(2).setCutoffFrequency(20000);
            }

            dynamicsProcessing.setMbcAllChannelsTo(dynamicsMbc);
        } catch (Exception e) {
            CrashLogger.getInstance().log(e);
        }

        if (dynamicsProcessing == null || dynamicsEq == null ) return;
        try {
            // setup processor effects for each mbcBand(low-, mid- and high frequencies)
            for (int k = 0; k <= 2; k++) {
                // select specific band
                dynamicsMbcBand = dynamicsMbc.getBand(k);
                // Threshold and both gains scale with the knob, while ratio, times and knee width
                // are used as given: at 75%, threshold -20 becomes -15 and pre-gain 6 becomes 4.5.
                // A NumberFormatException here is not caught below and reaches the caller.
                float mbcThreshold = Float.parseFloat(mbcBandParam.mbcBandParam.get(k).threshold);
                dynamicsMbcBand.setThreshold(mbcThreshold * mbcIntensityPercentage / 100);
                Log.d("AlexMbc", "setThreshold: "+dynamicsMbcBand.getThreshold());

                Log.d("AlexMbc", "setRatio: " + Float.parseFloat(mbcBandParam.mbcBandParam.get(k).ratio));
                dynamicsMbcBand.setRatio(Float.parseFloat(mbcBandParam.mbcBandParam.get(k).ratio));

                Log.d("AlexMbc", "setAttackTime: " + Float.parseFloat(mbcBandParam.mbcBandParam.get(k).attackTime));
                dynamicsMbcBand.setAttackTime(Float.parseFloat(mbcBandParam.mbcBandParam.get(k).attackTime));

                Log.d("AlexMbc", "setReleaseTime: " + Float.parseFloat(mbcBandParam.mbcBandParam.get(k).releaseTime));
                dynamicsMbcBand.setReleaseTime(Float.parseFloat(mbcBandParam.mbcBandParam.get(k).releaseTime));

                Log.d("AlexMbc", "setKneeWidth: " + Float.parseFloat(mbcBandParam.mbcBandParam.get(k).kneeWidth));
                dynamicsMbcBand.setKneeWidth(Float.parseFloat(mbcBandParam.mbcBandParam.get(k).kneeWidth));

                dynamicsMbcBand.setPreGain(Float.parseFloat(mbcBandParam.mbcBandParam.get(k).preGain) * mbcIntensityPercentage / 100);
                Log.d("AlexMbc", "setPreGain: "+dynamicsMbcBand.getPreGain());
                dynamicsMbcBand.setPostGain(Float.parseFloat(mbcBandParam.mbcBandParam.get(k).postGain) * mbcIntensityPercentage / 100);
                Log.d("AlexMbc", "setPostGain: "+dynamicsMbcBand.getPostGain());
            }

            dynamicsMbc.setEnabled(true);
        } catch (UnsupportedOperationException e) {
            CrashLogger.getInstance().log(e);
            Log.e("TAGF", "setBandGain_Exception2!");
            e.printStackTrace();
        }
        // The earlier call sent the bands before these values were set, so this call is the one
        // that applies them.
        dynamicsProcessing.setMbcAllChannelsTo(dynamicsMbc);
    }
}
