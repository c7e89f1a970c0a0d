/*
 * Builds and tunes an Android DynamicsProcessing effect on the current audio session, keeping the
 * effect and its Eq, Mbc and Limiter stages in static fields reachable through MainActivity.
 * setTotalEnabled is the on/off switch: it releases any existing effect and, when turning on,
 * finishes by calling initDynamicsProcessing. That method creates the effect and limiter when none
 * exists and calls configureMbc for the three-band compressor. It then writes the equalizer slider
 * values into both EQ stages through setBandGain. createConfigBuilder picks the frame size from
 * the intensity index, and clampGain bounds every gain that setBandGain writes to between -10 and
 * 10.
 */
package com.obtatec.SoundEnhancer;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.DynamicsProcessing;
import android.util.Log;
import android.widget.Toast;

public class DynProcessorManager extends MainActivity {


    /**
     * Marks pre EQ, MBC and post EQ in use with bandCount bands each, plus the limiter, for one
     * channel and variant 0. Index 1 returns at once and keeps the platform's default frame
     * duration. Indexes 2 to 5 set a preferred duration, and any other index throws
     * NullPointerException.
     */
    public static DynamicsProcessing.Config.Builder createConfigBuilder(int effectIntensity) {
        DynamicsProcessing.Config.Builder configBuilder;
        if (effectIntensity == 1) {
            return new DynamicsProcessing.Config.Builder(0, 1,
                    true, bandCount, true,
                    bandCount, true, bandCount, true);
        } else {
            configBuilder = new DynamicsProcessing.Config.Builder(0, 1,
                    true, bandCount, true,
                    bandCount, true, bandCount, true);
        }

        int desiredSamplerate;

        // The value is a sample count turned into milliseconds. At a 48000 Hz native output rate,
        // index 3 gives 4096 * 1000 / 48000 ≈ 85.3 ms, and each step up doubles it.
        switch (effectIntensity) {
            case 1: desiredSamplerate = 0; break;
            case 2: desiredSamplerate = 2048; break;
            case 3: desiredSamplerate = 4096; break;
            case 4: desiredSamplerate = 8192; break;
            case 5: desiredSamplerate = 16384; break;
            default: throw new NullPointerException();
        }

        // frame duration in ms for the chosen number of samples
        return configBuilder.setPreferredFrameDuration(desiredSamplerate * 1000.0f / AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC));
    }

    /**
     * Limits a gain to the range -10 to 10 and logs each clip, so 12.5 becomes 10 and -11 becomes
     * -10. NaN fails both comparisons and comes back unchanged.
     */
    public static float clampGain(float gain) {
        final float maxGain = 10;
        final float minGain = -10;
        if (gain > maxGain)
        {
            Log.d("Jordandp", "Clipping: " + gain);
            gain = maxGain;
        }
        if (gain < minGain)
        {
            Log.d("Jordandp", "Clipping: " + gain);
            gain = minGain;
        }
        return gain;
    }

    /**
     * The full setup runs only while no effect exists. With an effect already present, the method
     * just reapplies the slider gains, the EQ and the limiter to the existing instances.
     */
    public static void initDynamicsProcessing(int selectedEffectIntensityIndex, MbcBandParam mbcBandParam, Context callerContext) {
        if (dynamicsProcessing == null) {
            //initialize DynamicsProcessing
            DynamicsProcessing.Config.Builder configBuilder = createConfigBuilder(selectedEffectIntensityIndex);

            // Integer.MAX_VALUE is the priority requested for the effect on audioSessionId; the
            // effect starts enabled only when totalEnable is set.
            dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, audioSessionId, configBuilder.build());
            dynamicsProcessing.setEnabled(totalEnable);


            eq = new DynamicsProcessing.Eq(true, true, bandCount);
            eq.setEnabled(totalEnable);

            // Runs after eq is created because configureMbc writes its per-band settings only
            // while eq is non-null. It also runs after dynamicsProcessing is assigned, since a
            // null or disabled effect makes configureMbc go through setTotalEnabled first.
            configureMbc(selectedEffectIntensityIndex, mbcBandParam, callerContext);

            //Limiter
            limiter = new DynamicsProcessing.Limiter(true, false,
                    0, settings.preferences.getFloat("limiter_attack_time", 30.0f),
                    settings.preferences.getFloat("limiter_relese_time", 300.0f),
                    settings.preferences.getFloat("limiter_ratio", 3.0f),
                    settings.preferences.getFloat("limiter_threshold", -4.0f),
                    settings.preferences.getFloat("limiter_post_gain", 0.0f));
            // The limiter is built in use but disabled, then switched by the "limiter" preference,
            // which defaults to on; its times, ratio, threshold and post gain come from
            // preferences with the defaults shown.
            limiter.setEnabled(settings.preferences.getBoolean("limiter", true));
        }

        int numBandsout = bandCount;    //number of stereo EQ bands
        try {
            for (int i = 0; i < numBandsout; i++) {  //set custom EQ values
                // Slider values are divided by 100, so 350 gives 3.5 and 1500 gives 15, which is
                // clamped to 10.
                float bandGain = clampGain((float) equalizerViewModel.sliderValues[i] / 100f);

                //First initialize with the correct params
                eq.getBand(i).setCutoffFrequency(bandFrequencies[i]);
                // setBandGain already sends this band to both EQ stages; the whole-stage calls
                // after the loop send all bands again.
                setBandGain(i, bandGain);

                Log.d("Jordandp", "run: " + i + " equalizerViewModel.getSlider(i)/100f: " + bandGain);
            }
            // Both stages get the same Eq object, so each band's gain is applied once before and
            // once after the compressor.
            dynamicsProcessing.setPreEqAllChannelsTo(eq);    //apply EQ to pre and post chains
            dynamicsProcessing.setPostEqAllChannelsTo(eq);
            dynamicsProcessing.setLimiterAllChannelsTo(limiter);
        } catch (Exception e) {
            Toast.makeText(callerContext, "initDynamicsProcessing Exception", Toast.LENGTH_SHORT).show();
            Log.e("TAGF", "initDynamicsProcessing Exception");
            Log.d("Jordandp", "initDynamicsProcessing Exception");
            e.printStackTrace();
        }

    }

    /**
     * Clamps the gain, enables the band in the shared eq and sets its gain, then sends that band
     * to both EQ stages on all channels. Before both the effect and eq exist, the call only logs.
     * An UnsupportedOperationException is logged, while other exceptions reach the caller.
     */
    public static void setBandGain(int bandNum, float gain) {
        Log.d("Jordandp", "setBandGain: band: " + bandNum + " level: " + gain);
        gain = DynProcessorManager.clampGain(gain);
        //check if initialized
        if (dynamicsProcessing != null && eq != null) {
            try {
                eq.getBand(bandNum).setEnabled(true);
                eq.getBand(bandNum).setGain(gain);
                dynamicsProcessing.setPreEqBandAllChannelsTo(bandNum, eq.getBand(bandNum));
                dynamicsProcessing.setPostEqBandAllChannelsTo(bandNum, eq.getBand(bandNum));
            } catch (UnsupportedOperationException e) {
                Log.e("TAGF", "setBandGain_Exception2!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the switch in MainActivity.totalEnable and always releases the current effect first,
     * so turning off ends with dynamicsProcessing null. When turning on, every earlier instance is
     * released again, and the one that remains is the instance initDynamicsProcessing builds after
     * finding the field null. A failure in either try block shows the error dialog.
     */
    public static void setTotalEnabled(boolean totalEnable, int selectedEffectIntensityIndex, MbcBandParam mbcBandParam, Context callerContext) {
        MainActivity.totalEnable = totalEnable;
        Log.d("Jordanlife", "totalEnable=" + MainActivity.totalEnable);

        boolean val = MainActivity.totalEnable;

        if (dynamicsProcessing != null) {
            dynamicsProcessing.setEnabled(val);
            dynamicsProcessing.release();
            dynamicsProcessing = null;
        }


        if (val) {
            try {
                //initialize DynamicsProcessing
                DynamicsProcessing.Config.Builder configBuilder = createConfigBuilder(selectedEffectIntensityIndex);

                dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, audioSessionId, configBuilder.build());

                dynamicsProcessing.setEnabled(true);
            } catch (Exception e) {
                DialogsManager.showErrorDialog(e, callerContext);
            }

            if (dynamicsProcessing != null) {
                dynamicsProcessing.setEnabled(true);
                dynamicsProcessing.release();
                dynamicsProcessing = null;
            }


            try {
                //initialize DynamicsProcessing
                DynamicsProcessing.Config.Builder configBuilder = createConfigBuilder(selectedEffectIntensityIndex);
                dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, audioSessionId, configBuilder.build());

                dynamicsProcessing.setEnabled(true);

                if (dynamicsProcessing != null) {
                    dynamicsProcessing.setEnabled(false);
                    dynamicsProcessing.release();
                    dynamicsProcessing = null;
                }

                initDynamicsProcessing(selectedEffectIntensityIndex, mbcBandParam, callerContext);
            } catch (Exception e) {
                DialogsManager.showErrorDialog(e, callerContext);
            }
        }
    }

    /**
     * If no effect exists or it is disabled, everything is first turned on through
     * setTotalEnabled, which leads back into initDynamicsProcessing.
     */
    public static void configureMbc(int selectedEffectIntensityIndex, MbcBandParam mbcBandParam, Context callerContext) {
        if ((dynamicsProcessing == null) || (!dynamicsProcessing.getEnabled())) {
            setTotalEnabled(true, selectedEffectIntensityIndex, mbcBandParam, callerContext);
        }

        // Maps the selector position to 0–100: state 2 of 5 states gives 2 / 4 * 100 = 50, and the
        // last state gives 100.
        int progress = Math.round(((float) intensitySelector.getState() / (intensitySelector.getNumberOfStates() - 1)) * 100);
        // Created once with three bands and reused, so every later call edits the same object.
        if (mbc == null) {
            mbc = new DynamicsProcessing.Mbc(true, true, 3);
            mbc.setEnabled(true);
        }
        mbc.setEnabled(true);

        // Bands 0 and 1 take integer cutoffs parsed from mbcBandParam, and band 2 ends at a fixed
        // 20000 Hz. A value such as "250.5" fails parseInt; that or any other failure here goes to
        // k2.d_2.a().b and skips this first push of the Mbc.
        try {
            // Band A
            mbc.getBand(0).setCutoffFrequency(Integer.parseInt(mbcBandParam.mbcBandParam.get(0).cutoffFrequency));
            // Band B
            mbc.getBand(1).setCutoffFrequency(Integer.parseInt(mbcBandParam.mbcBandParam.get(1).cutoffFrequency));
            // Band C
            mbc.getBand(2).setCutoffFrequency(20000.0f);
            dynamicsProcessing.setMbcAllChannelsTo(mbc);
        } catch (Exception e) {
            k2.d_2.a().b(e);
        }

        // Per-band settings are written only while both the effect and eq exist; otherwise the Mbc
        // keeps whatever it held before.
        if (dynamicsProcessing != null) {
            if (eq != null) {
                try {


                    // Threshold, pre gain and post gain scale with progress, so a threshold of
                    // "-20" at progress 50 becomes -10; ratio, attack, release and knee width are
                    // used as given. mbcBand is a shared field left holding band 2. A
                    // NumberFormatException from these parses is not caught here and ends the
                    // method.
                    for (int i = 0; i <= 2; i++) {

                        mbcBand = mbc.getBand(i);
                        // set MBC band threshold: scale threshold with n/0...100
                        mbcBand.setThreshold(Float.parseFloat(mbcBandParam.mbcBandParam.get(i).threshold) * (float) progress / 100.0f);
                        Log.d("JordanMbc", "setThreshold: " + mbcBand.getThreshold());

                        // set ratio
                        mbcBand.setRatio(Float.parseFloat(mbcBandParam.mbcBandParam.get(i).ratio));
                        Log.d("JordanMbc", "setRatio: " + Float.parseFloat(mbcBandParam.mbcBandParam.get(i).ratio));

                        // set attack time
                        mbcBand.setAttackTime(Float.parseFloat(mbcBandParam.mbcBandParam.get(i).attackTime));
                        Log.d("JordanMbc", "setAttackTime: " + Float.parseFloat(mbcBandParam.mbcBandParam.get(i).attackTime));

                        // set release time
                        mbcBand.setReleaseTime(Float.parseFloat(mbcBandParam.mbcBandParam.get(i).releaseTime));
                        Log.d("JordanMbc", "setReleaseTime: " + Float.parseFloat(mbcBandParam.mbcBandParam.get(i).releaseTime));

                        // set knee width
                        mbcBand.setKneeWidth(Float.parseFloat(mbcBandParam.mbcBandParam.get(i).kneeWidth));
                        Log.d("JordanMbc", "setKneeWidth: " + Float.parseFloat(mbcBandParam.mbcBandParam.get(i).kneeWidth));

                        // set pre gain
                        mbcBand.setPreGain((float) progress * Float.parseFloat(mbcBandParam.mbcBandParam.get(i).preGain) / 100);
                        Log.d("JordanMbc", "setPreGain: " + mbcBand.getPreGain());

                        // set post gain
                        mbcBand.setPostGain((float) progress * Float.parseFloat(mbcBandParam.mbcBandParam.get(i).postGain) / 100);
                        Log.d("JordanMbc", "setPostGain: " + mbcBand.getPostGain());

                    }

                    mbc.setEnabled(true);
                } catch (UnsupportedOperationException e) {
                    k2.d_2.a().b(e);
                    Log.e("TAGF", "setBandGain_Exception2!");
                    e.printStackTrace();
                }
                // The edited bands reach the effect through this call, which also runs after an
                // UnsupportedOperationException in the loop.
                dynamicsProcessing.setMbcAllChannelsTo(mbc);
            }
        }
    }


}
