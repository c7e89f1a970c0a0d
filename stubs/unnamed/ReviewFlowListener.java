// Stand-in for the in-app review flow's completion listener: launches the review flow when review
// info arrives; a failed request is logged with its error code and the app goes on.
package unnamed;

import android.app.Activity;
import android.util.Log;

public final class ReviewFlowListener implements OnCompleteListener {
    public final PlayReviewManager manager;
    public final Activity activity;

    public ReviewFlowListener(PlayReviewManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity, task.getResult());
        } else {
            Log.w("ReviewPromptHelper", "Review request failed, code "
                    + ((ReviewException) task.getException()).getErrorCode() + ": " + task.getException().getMessage());
        }
    }
}
