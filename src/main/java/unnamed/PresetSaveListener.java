/*
 * Saves the current ten-band equalizer settings as a named preset when the dialog's confirm button
 * is pressed, unless the name is empty or one of the special codes, which each return early. For
 * any other name it stores the slider positions on the activity, converts each to a gain between
 * -10 and 10, and either inserts a new row or updates an existing one depending on the id found
 * for the name. Afterwards it updates the review prompt, hides the keyboard, dismisses the dialog,
 * rebuilds the preset spinner and selects the saved name.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.obtatec.SoundEnhancer.MainActivity;
import com.obtatec.soundenhancer.R;

import java.util.ArrayList;

// Save button of the main activity's equalizer preset dialog
public final class PresetSaveListener implements DialogInterface.OnClickListener {

    /**
     * Activity whose preset fields, static preset store and spinner this listener reads and
     * changes.
     */
    public final MainActivity activity;
    // Text field holding the preset name
    public final EditText nameField;

    public PresetSaveListener(MainActivity activity, EditText nameField) {
        this.activity = activity;
        this.nameField = nameField;
    }

    @Override // onClick (when button ok press)
    public final void onClick(DialogInterface uiDialog, int which) {
        // Certain names are developer codes that open hidden menus instead of saving a preset
        if (nameField.getText().toString().matches("")) {
            // matches tests the whole text against a regular expression, so this branch takes only
            // a truly empty name; a name of spaces passes on and is saved.
            Toast.makeText(activity, activity.getString(R.string.MissingEqualizerName), Toast.LENGTH_SHORT).show();
            return;
        } else if (nameField.getText().toString().matches("qu@rrylabs")) {
            // The name dialog closes before the developer menu opens, and returning skips saving
            // entirely.
            uiDialog.dismiss();
            AlertDialog devOptionsAlert = new AlertDialog.Builder(activity).create();
            devOptionsAlert.setTitle("Developer Options");
            devOptionsAlert.setMessage("TestMessage: " + activity.buildErrorReport());

            devOptionsAlert.setButton(DialogInterface.BUTTON_POSITIVE, "UnregisterReveiver", new UnregisterReceiverClickListener());
            devOptionsAlert.setButton(DialogInterface.BUTTON_NEGATIVE, "PrepareEqualizer", new PrepareEqualizerClickListener(activity));
            devOptionsAlert.setButton(DialogInterface.BUTTON_NEUTRAL, "PrepareEqLocalCalls", new PrepareLocalCallsClickListener());
            devOptionsAlert.show();
            return;

        } else if (nameField.getText().toString().matches("ded")) {
            uiDialog.dismiss();
            // Reveals the equalizer layout instead of saving.
            activity.findViewById(R.id.linearLayoutEqual).setVisibility(View.VISIBLE);
            return;
        } else if (nameField.getText().toString().matches("qu@rrylabs_dev_bp")) {
            // Because matches needs the whole name to match, this longer code is not caught by the
            // earlier qu@rrylabs branch despite sharing its prefix.
            uiDialog.dismiss();

            AlertDialog devOptionsAlert = new AlertDialog.Builder(activity).create();
            devOptionsAlert.setTitle("Developer Billing Option");
            devOptionsAlert.setMessage("Press only the button requested by the Support team");

            devOptionsAlert.setButton(DialogInterface.BUTTON_POSITIVE, "Consume_Purchased_Products", new ConsumePurchasesClickListener());
            devOptionsAlert.setButton(DialogInterface.BUTTON_NEGATIVE, "Restore_Purchases_Subscriptions", new RestorePurchasesClickListener(activity));
            devOptionsAlert.show();
            return;

        } else if(nameField.getText().toString().matches("qu@rrylabs_consume")) {
            // This code only closes the dialog; nothing is saved.
            uiDialog.dismiss();
            return;
        }

        // Shows the name as typed, before apostrophes are replaced below.
        Toast.makeText(activity, nameField.getText().toString(), Toast.LENGTH_SHORT).show();

        // The name is kept on the activity so the lookup, the save and the spinner search all use
        // the same value.
        activity.presetName = nameField.getText().toString();

        // A fresh list replaces any earlier one, so positions from a previous save are not carried
        // over.
        activity.presetIndexes = new ArrayList<>();

        int SB_MAX = 100;
        // Exactly ten bands are read, so bandSeekBars must hold at least ten bars.
        for (int band = 0; band < 10; band++) {
            int seekbarpos = MainActivity.bandSeekBars[band].getProgress();
            activity.presetIndexes.add(seekbarpos);
        }

        Log.d("Robinsliders", String.valueOf(activity.presetIndexes));

        // An apostrophe in the name broke the SQL entries, so it is replaced with a space
        activity.presetName = activity.presetName.replaceAll("'", " ");

        // The lookup uses the cleaned name, so typing it's finds a preset saved as it s.
        Integer presetId = MainActivity.presetStore.findPresetId(activity.presetName);

        int MAX_GAIN = 10;
        int MIN_GAIN = -10;
        ArrayList<String> presetGains = new ArrayList<>();
        int SB_Progress = 0;
        float Gain;

        for (int band = 0; band < 10; band++) {
            SB_Progress = activity.presetIndexes.get(band);
            // Each progress value goes to the mapper with the 100 maximum and the -10 to 10 range;
            // the float is stored as text, so 0.0f becomes "0.0".
            Gain = ProgressToGainMapper.toGain(SB_Progress, SB_MAX, MIN_GAIN, MAX_GAIN);
            presetGains.add(String.valueOf(Gain));
        }

        // presetId is unboxed here, so findPresetId must not return null.
        if (presetId == -1) {
            // Any id other than -1 is taken as an existing row; -1 leads to adding a new one.
            String presetName = activity.presetName;
            boolean presetEnable = activity.eqEnabled;
            // knobMaxState is what gets saved as the bands number, in both branches.
            int bandsnumber = activity.knobMaxState;
            // presetGains always holds ten entries from the loop above, so gains[0]..gains[9] all
            // exist.
            String[] gains = new String[presetGains.size()];
            for (int index = 0; index < presetGains.size(); ++index) {
                gains[index] = presetGains.get(index);
            }

            MainActivity.presetStore.addPreset(presetName, Boolean.toString(presetEnable), Boolean.toString(false), "", Boolean.toString(false), "", String.valueOf(bandsnumber),
                    gains[0], gains[1], gains[2], gains[3], gains[4], gains[5], gains[6], gains[7], gains[8], gains[9]);
            Toast.makeText(activity, activity.getString(R.string.PrestEqSaved), Toast.LENGTH_SHORT).show();

        } else {
            String presetName = activity.presetName;
            boolean presetEnable = activity.eqEnabled;
            int bandsnumber = activity.knobMaxState;

            SQLiteDatabase writableDatabase = MainActivity.presetStore.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("presetname", presetName);
            values.put("eqenable", Boolean.toString(presetEnable));
            // Bass boost and virtualizer are written as false with empty values, matching the
            // arguments given to addPreset.
            values.put("bbsenable", Boolean.toString(false));
            values.put("bbsvalue", "");
            values.put("virtualenable", Boolean.toString(false));
            values.put("virtualvalue", "");
            values.put("bandsnumber", String.valueOf(bandsnumber));
            values.put("eq0", presetGains.get(0));
            values.put("eq1", presetGains.get(1));
            values.put("eq2", presetGains.get(2));
            values.put("eq3", presetGains.get(3));
            values.put("eq4", presetGains.get(4));
            values.put("eq5", presetGains.get(5));
            values.put("eq6", presetGains.get(6));
            values.put("eq7", presetGains.get(7));
            values.put("eq8", presetGains.get(8));
            values.put("eq9", presetGains.get(9));
            // device is written only on update; addPreset receives no device value here.
            values.put("device", "0");
            // The row is matched by id, so its name is rewritten with the cleaned name and all ten
            // gains are replaced.
            writableDatabase.update("eqpreset", values, "id = ? ", new String[]{Integer.toString(presetId)});
            Toast.makeText(activity, activity.getString(R.string.PresetEqUpdated), Toast.LENGTH_SHORT).show();
        }
        // For a newly added preset this still logs -1, since presetId is not looked up again after
        // addPreset.
        Log.d("Robin", "trackId " + "from SQL" + ":" + presetId);

        // With no prompt manager the review steps are skipped; otherwise the saved count rises
        // before a review is requested.
        if (activity.promptManager != null) {

            activity.promptManager.incrementPresetsSaved();

            activity.promptManager.requestReview(activity);
        }

        // Hide the keyboard if user 'save' successful
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
        // Dismiss the dialog so it disappears from view:
        uiDialog.dismiss();

        // The spinner is rebuilt before presetDisplayNames is searched for the saved name.
        activity.setupPresetSpinner();

        // Stays -1 when no display name equals the saved name exactly; with repeated names the
        // first match wins.
        int selectionIndex = -1;
        for (int index = 0 ; index < activity.presetDisplayNames.size() ; ++index) {
            if (activity.presetDisplayNames.get(index).equals(activity.presetName)) {
                selectionIndex = index;
                break;
            }
        }
        try {
            // Any exception from setSelection is recorded through CrashLogger instead of escaping
            // the click handler.
            activity.presetSpinner.setSelection(selectionIndex);
        } catch (Exception ex) {
            CrashLogger.getInstance().record(ex);
        }
    }
}
