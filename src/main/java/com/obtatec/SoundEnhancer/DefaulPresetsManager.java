/*
 * Copies the JSON preset files bundled in the "mboost" assets folder into the "mbcpreset" table of
 * the database opened through the PresetStore helper. It first collects the matching file names
 * into the static presetNames list. It then reads each file line by line into one string and
 * inserts a row holding the file name and that text.
 */
package com.obtatec.SoundEnhancer;

import unnamed.PresetStore;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DefaulPresetsManager extends MainActivity {

    /**
     * Refilled from scratch on every call, so it holds only the names found by the latest import.
     */
    public static ArrayList<String> presetNames;

    public static void importDefaultPresets(PresetStore dbHelper, Context context) {
        presetNames = new ArrayList<>();

        // get all preset names in the assets folder
        try {
            // A name is kept only if it ends in "json", and it is used unchanged, suffix included,
            // both to open the file and as the stored preset name.
            String[] files = context.getAssets().list("mboost");
            if (files.length > 0) {
                for (String filename : files) {
                    if (filename.endsWith("json")) presetNames.add(filename);
                }
            }
        } catch (IOException e) {
            // If the folder can't be listed, the method returns before any database work and
            // presetNames stays empty.
            return;
        }

        for (String filename : presetNames) {
            BufferedReader reader = null;
            String preset = "";
            try {
                reader = new BufferedReader(new InputStreamReader(context.getAssets().open("mboost/" + filename)));

                // do reading, usually loop until end of file reading
                String mLine;
                while ((mLine = reader.readLine()) != null) {
                    // Lines are appended with no separator, so the stored text has no line breaks.
                    preset += mLine;
                }
            } catch (IOException e) {
                Toast.makeText(context, "Exception readFile: " + e, Toast.LENGTH_LONG).show();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Every single quote becomes a space before the text is stored.
            preset = preset.replaceAll("'", " ");
            values.put("mbcpresetname", filename);
            values.put("mbcpresetparameters", preset);
            // Each call inserts one row per file, and nothing here looks for an existing row with
            // the same name.
            db.insert("mbcpreset", null, values);
        }
    }

}
