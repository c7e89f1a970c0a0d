/*
 * Static wrappers over Android window-inset APIs: one turns on light status bar appearance, the
 * other builds animation bounds from lower and upper insets.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;

public final class InsetsHelper {

    public static void setLightStatusBars(final WindowInsetsController insetsController) {
        // Passing the flag as both appearance and mask sets only that bit and leaves other
        // appearance bits as they were.
        insetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static WindowInsetsAnimation.Bounds createBounds(
            final Insets lowerBound,
            final Insets upperBound
    ) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
