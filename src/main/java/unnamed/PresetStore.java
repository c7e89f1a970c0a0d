package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// SQLite store of the equalizer presets (eqpreset) and the multiband compressor presets (mbcpreset)
public final class PresetStore extends SQLiteOpenHelper {

    // Column order of eqpreset after the id, as addPreset takes them and parsePresetValues returns them
    public static final String[] EQ_COLUMNS = {"presetname", "eqenable", "bbsenable", "bbsvalue", "virtualenable", "virtualvalue", "bandsnumber",
            "eq0", "eq1", "eq2", "eq3", "eq4", "eq5", "eq6", "eq7", "eq8", "eq9"};

    public PresetStore(Context context) {
        super(context, "presets.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table eqpreset (id integer primary key, " + String.join(" text, ", EQ_COLUMNS) + " text, device text)");
        db.execSQL("create table mbcpreset (id integer primary key, mbcpresetname text, mbcpresetparameters text)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Name, six fixed fields, then the ten band gains in dB
    public final void addPreset(String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < EQ_COLUMNS.length; i++) row.put(EQ_COLUMNS[i], values[i]);
        row.put("device", "0");
        getWritableDatabase().insert("eqpreset", null, row);
    }

    // Names in the order they were stored
    public final ArrayList<String> getPresetNames() {
        ArrayList<String> names = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("eqpreset", new String[]{"presetname"}, null, null, null, null, "id")) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    public final Cursor getPresetData(String name) {
        return getReadableDatabase().query("eqpreset", EQ_COLUMNS, "presetname = ?", new String[]{name}, null, null, "id");
    }

    // The first row as [name, eqenable, bbsenable, bbsvalue, virtualenable, virtualvalue, bandsnumber, eq0..eq9]; empty when none
    public final ArrayList<String> parsePresetValues(Cursor c) {
        ArrayList<String> values = new ArrayList<>();
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getColumnCount(); i++) values.add(c.getString(i));
        }
        c.close();
        return values;
    }

    // Id of the first preset with this name, -1 when there is none
    public final Integer findPresetId(String name) {
        try (Cursor c = getReadableDatabase().query("eqpreset", new String[]{"id"}, "presetname = ?", new String[]{name}, null, null, "id")) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    public final void deletePreset(String name) {
        getWritableDatabase().delete("eqpreset", "presetname = ?", new String[]{name});
    }

    // Multiband presets by id: name and JSON parameters
    public final HashMap<Integer, Map.Entry<String, String>> getPresetEntries() {
        HashMap<Integer, Map.Entry<String, String>> entries = new HashMap<>();
        try (Cursor c = getReadableDatabase().query("mbcpreset", new String[]{"id", "mbcpresetname", "mbcpresetparameters"}, null, null, null, null, null)) {
            while (c.moveToNext()) entries.put(c.getInt(0), new AbstractMap.SimpleEntry<>(c.getString(1), c.getString(2)));
        }
        return entries;
    }
}
