// Stand-in for the in-app review library's ReviewManager.
package unnamed;

import android.app.Activity;

public final class PlayReviewManager {
    public final ReviewService service;

    public PlayReviewManager(ReviewService service) {
        this.service = service;
    }

    // Never reached here: without a Play Store no review info is given
    public void launchReviewFlow(Activity activity, Object reviewInfo) {
        ReviewService.LOGGER.log("launchReviewFlow (%s)", reviewInfo);
    }
}
