package com.obtatec.SoundEnhancer;

import java.util.List;

/**
 * Multiband compressor preset as stored in assets/mboost/*.json: one entry per band, low to high,
 * every value a string.
 */
public final class MbcBandParam {
    public List<Band> mbcBandParam;

    public static final class Band {
        public String cutoff;
        public String threshold;
        public String ratio;
        public String attackTime;
        public String releaseTime;
        public String kneeWidth;
        public String preGain;
        public String postGain;
    }
}
