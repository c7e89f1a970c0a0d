/*
 * Opens a dialog with an empty text field when the add-preset button is tapped. OK hands that
 * field to PresetSaveListener, and Cancel only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.obtatec.SoundEnhancer.MainActivity;
import com.obtatec.soundenhancer.R;

// Asks for a name; PresetSaveListener stores the sliders under it
public final class AddPresetClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AddPresetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A new field for each tap, so every dialog starts empty. The OK listener receives this
        // same field.
        EditText name = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.PresetNameTitle)
                .setView(name)
                .setPositiveButton(android.R.string.ok, new PresetSaveListener(activity, name))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
