/*
 * Recursively deletes everything inside the cache directory when the entry is clicked. The
 * directory itself is kept, and the click is reported as handled.
 */
package unnamed;

import java.io.File;

import androidx.preference.Preference;

import com.obtatec.SoundEnhancer.SettingsFragment;

/**
 * Settings entry "delete cache": empties the app's cache dir.
 */
public final class DeleteCacheClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public DeleteCacheClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        deleteContents(fragment.requireContext().getCacheDir());
        return true;
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first, because File.delete fails on a non-empty directory.
            deleteContents(file);
            file.delete();
        }
    }
}
