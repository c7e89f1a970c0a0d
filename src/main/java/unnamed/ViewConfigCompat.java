/*
 * Forwards two ViewConfiguration queries, scaled hover slop and whether menu shortcuts show with a
 * keyboard, straight to the platform.
 */
package unnamed;

import android.view.ViewConfiguration;

public final class ViewConfigCompat {
    public static int getHoverSlop(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
