/*
 * Stores surrounding text and selection bounds for an input editor in its extras bundle under
 * fixed keys, and offers a direct platform call to set the initial sub-text.
 */
package unnamed;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

public final class EditorInfoCompat {
    public static void storeSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int i, int i2) {
        SpannableStringBuilder spannableStringBuilder;
        // The extras bundle is created on first use so the puts below never hit a null bundle.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        Bundle bundle = editorInfo.extras;
        if (charSequence != null) {
            // A copy of the text is stored; a null text is stored as null under the same key.
            spannableStringBuilder = new SpannableStringBuilder(charSequence);
        } else {
            spannableStringBuilder = null;
        }
        bundle.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", spannableStringBuilder);
        // The head and end values are stored as given, with no range check against the text.
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", i);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", i2);
    }

    public static final class Platform {
        public static void setInitialSubText(EditorInfo editorInfo, CharSequence charSequence) {
            // Passes 0 as the sub-text start, so the given text is taken to begin at offset 0.
            editorInfo.setInitialSurroundingSubText(charSequence, 0);
        }
    }
}
