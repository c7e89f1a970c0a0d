/*
 * Checks the equalizer rules directly, without the dialogs: gain clamping, the layout of preset
 * rows and how the stored multiband document is read. The multiband tests insert a row straight
 * into the preset database and call loadBandParams.
 */
package com.obtatec.SoundEnhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.google.gson.JsonSyntaxException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import unnamed.PresetStore;

/** The rules the equalizer screen rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestSupport.ControlledAudioEffect.class, AppTestSupport.ControlledEqualizer.class,
        AppTestSupport.ControlledDynamicsProcessing.class,
        AppTestSupport.ControlledLoudnessEnhancer.class})
public class EqualizerPresetsRulesTest {

    @Before
    public void setUp() {
        // Among the statics cleared is MainActivity.presetStore, which storeMbcParameters sets
        // again so that loadBandParams reads the row inserted here.
        AppTestSupport.resetProcessState();
    }

    private static void storeMbcParameters(String json) {
        MainActivity.presetStore = new PresetStore(AppTestSupport.context());
        ContentValues row = new ContentValues();
        row.put("mbcpresetname", "test.json");
        row.put("mbcpresetparameters", json);
        // The row goes into the mbcpreset table under the name test.json, with the document as its
        // parameters.
        MainActivity.presetStore.getWritableDatabase().insert("mbcpreset", null, row);
    }

    @Test
    public void bandGainsAreClampedToTenDb() {
        // Start-up creates the DynamicsProcessing effect that setBandGain writes to.
        AppTestSupport.startMain();
        assertTrue(DynamicsHelper.setBandGain(12.5f, 0));
        assertTrue(DynamicsHelper.setBandGain(-15f, 1));
        // 12.5 dB is clamped to 10 and -15 dB to -10; the pre-EQ stage is read for band 0 and the
        // post-EQ stage for band 1.
        assertEquals(10f, MainActivity.dynamicsProcessing.getPreEqBandByChannelIndex(0, 0).getGain(), 1e-4);
        assertEquals(-10f, MainActivity.dynamicsProcessing.getPostEqBandByChannelIndex(0, 1).getGain(), 1e-4);
    }

    @Test
    public void presetRowsParseToNameFieldsAndTenGains() {
        PresetStore store = new PresetStore(AppTestSupport.context());
        // The row holds a name, six fields and ten gains: "1" to "9", then "-10".
        store.addPreset("Test", "true", "false", "0", "false", "0", "10", "1", "2", "3", "4", "5", "6", "7", "8", "9", "-10");
        ArrayList<String> values = store.parsePresetValues(store.getPresetData("Test"));
        // Seventeen values: index 0 is the name, 1 to 6 are the fields, and 7 to 16 are the ten
        // gains.
        assertEquals(17, values.size());
        assertEquals("Test", values.get(0));
        assertEquals("1", values.get(7));
        assertEquals("-10", values.get(16));
        // An unknown name gives an empty list and the id -1, not an exception.
        assertTrue(store.parsePresetValues(store.getPresetData("Missing")).isEmpty());
        assertEquals(-1, (int) store.findPresetId("Missing"));
    }

    @Test
    public void emptyMultibandDocumentReadsAsNull() {
        storeMbcParameters("");
        // Gson reads an empty document as null, so loadBandParams returns null instead of band
        // parameters.
        assertNull(MainActivity.loadBandParams(AppTestSupport.context()));
    }

    @Test
    public void contentAfterTheMultibandDocumentIsAnError() {
        // A second JSON object after the first makes the read fail with JsonSyntaxException, not
        // skip the extra content.
        storeMbcParameters("{\"mbcBandParam\": []} {}");
        assertThrows(JsonSyntaxException.class, () -> MainActivity.loadBandParams(AppTestSupport.context()));
    }
}
