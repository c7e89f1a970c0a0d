/*
 * Implements the launch callback by starting a new ReviewRequestThread with the stored handler,
 * context and package name. It returns SUCCESS at once, without waiting for the thread.
 */
package unnamed;

import android.content.Context;

/**
 * Starts a {@link ReviewRequestThread} for the given package name.
 */
public final class PlayReviewLauncher implements ReviewLaunchCallback {
    public final AdSizes taskHandler;
    public final Context context;

    public PlayReviewLauncher(AdSizes taskHandler, Context context) {
        this.taskHandler = taskHandler;
        this.context = context;
    }

    @Override
    public ReviewStatus launch(final String packageName) {
        new ReviewRequestThread(taskHandler, context, packageName).start();
        return ReviewStatus.SUCCESS;
    }
}
