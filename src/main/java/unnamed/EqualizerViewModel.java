/*
 * Holds equalizer state that is loaded from the app's SharedPreferences when the object is built.
 * This state is ten band slider values, loudness, maximizer strength, spinner position and a
 * custom-preset flag. The constructor also attaches an Equalizer, creates a new LoudnessEnhancer
 * that is stored statically in EffectInstance, and finally publishes enabledState as true.
 * setSliderValue is the only write path. It turns a float into an integer, keeps it in
 * sliderValues and persists it under the matching "sliderN" key, so the next construction reads it
 * back.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.obtatec.SoundEnhancer.EffectInstance;
import com.obtatec.SoundEnhancer.MainActivity;

public class EqualizerViewModel extends AndroidViewModel {
    public final Equalizer equalizer;
    /**
     * Only read in the constructor, where it still holds 0, because nothing in this class assigns
     * it earlier.
     */
    public int sessionId = 0;
    /**
     * Holds true once construction finishes; observers of this LiveData see that value.
     */
    public final MutableLiveData<Boolean> enabledState;
    /**
     * One slot per band, indexed 0 to 9, each holding the slider float times 100, rounded.
     */
    public final int[] sliderValues = new int[10];
    /**
     * Loaded from "is_custom_selected", false when the key is absent.
     */
    public Boolean customSelected;

    /**
     * Loaded from "loudslider", 0 when the key is absent.
     */
    public Float loudness;

    /**
     * Loaded from "maximizerslider", 50 when the key is absent.
     */
    public int maximizerStrength;

    /**
     * Loaded from "spinnerpos", 0 when the key is absent.
     */
    public int spinnerPos;

    public EqualizerViewModel(Application application) {
        super(application);

        Log.d("TomSession", "EqualizerViewModel <> EffectInstance");

        // sessionId is still 0 here, so both effects attach to session 0, the global output
        // mix. The static EffectInstance.loudnessEnhancer is replaced on every construction.
        equalizer = EffectInstance.getEqualizerInstance(sessionId);
        EffectInstance.loudnessEnhancer = new LoudnessEnhancer(sessionId);
        enabledState = new MutableLiveData<>();

        // Index i reads the key "slider" followed by i, and stores 0 when that key has never been
        // saved.
        for (int i = 0; i < 10; i++) {
            switch (i) {
                case 0:
                    sliderValues[i] = MainActivity.appPrefs.preferences.getInt("slider0", 0);
                    break;
                case 1:
                    sliderValues[i] = MainActivity.appPrefs.preferences.getInt("slider1", 0);
                    break;
                case 2:
                    sliderValues[i] = MainActivity.appPrefs.preferences.getInt("slider2", 0);
                    break;
                case 3:
                    sliderValues[i] = MainActivity.appPrefs.preferences.getInt("slider3", 0);
                    break;
                case 4:
                    sliderValues[i] = MainActivity.appPrefs.preferences.getInt("slider4", 0);
                    break;
                case 5:
                    sliderValues[i] = MainActivity.appPrefs.preferences.getInt("slider5", 0);
                    break;
                case 6:
                    sliderValues[i] = MainActivity.appPrefs.preferences.getInt("slider6", 0);
                    break;
                case 7:
                    sliderValues[i] = MainActivity.appPrefs.preferences.getInt("slider7", 0);
                    break;
                case 8:
                    sliderValues[i] = MainActivity.appPrefs.preferences.getInt("slider8", 0);
                    break;
                case 9:
                    sliderValues[i] = MainActivity.appPrefs.preferences.getInt("slider9", 0);
                    break;
                default:
                    sliderValues[i] = 0;
            }
        }
        // Read but not kept by this view model
        MainActivity.appPrefs.preferences.getInt("virslider", 0);
        MainActivity.appPrefs.preferences.getInt("bbslider", 0);
        loudness = MainActivity.appPrefs.preferences.getFloat("loudslider", 0);
        maximizerStrength = MainActivity.appPrefs.preferences.getInt("maximizerslider", 50);
        spinnerPos = MainActivity.appPrefs.preferences.getInt("spinnerpos", 0);
        MainActivity.appPrefs.preferences.getBoolean("virswitch", false);
        MainActivity.appPrefs.preferences.getBoolean("bbswitch", false);
        MainActivity.appPrefs.preferences.getBoolean("loudswitch", false);
        MainActivity.appPrefs.preferences.getBoolean("eqswitch", true);
        customSelected = MainActivity.appPrefs.preferences.getBoolean("is_custom_selected", false);

        // MutableLiveData.setValue must run on the main thread, so this view model has to be
        // constructed there.
        enabledState.setValue(Boolean.TRUE);
    }

    /**
     * Stores Math.round(value * 100) in sliderValues[index] and persists it under "slider" plus
     * the index. For example, value 0.125 gives Math.round(12.5) = 13. An index outside 0 to 9
     * throws ArrayIndexOutOfBoundsException on the array write, before any editor is opened.
     */
    public final void setSliderValue(float value, int index) {
        sliderValues[index] = Math.round(value * 100);
        SharedPreferences.Editor editor = MainActivity.appPrefs.preferences.edit();
        switch (index) {
            case 0:
                editor.putInt("slider0", sliderValues[index]);
                break;
            case 1:
                editor.putInt("slider1", sliderValues[index]);
                break;
            case 2:
                editor.putInt("slider2", sliderValues[index]);
                break;
            case 3:
                editor.putInt("slider3", sliderValues[index]);
                break;
            case 4:
                editor.putInt("slider4", sliderValues[index]);
                break;
            case 5:
                editor.putInt("slider5", sliderValues[index]);
                break;
            case 6:
                editor.putInt("slider6", sliderValues[index]);
                break;
            case 7:
                editor.putInt("slider7", sliderValues[index]);
                break;
            case 8:
                editor.putInt("slider8", sliderValues[index]);
                break;
            case 9:
                editor.putInt("slider9", sliderValues[index]);
                break;
        }
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously.
        editor.apply();
    }
}
