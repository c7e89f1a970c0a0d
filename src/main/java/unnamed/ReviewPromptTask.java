package unnamed;

import com.obtatec.SoundEnhancer.MainActivity;

// Posted three seconds after each resume: requests the review when ReviewPromptHelper allows it
public final class ReviewPromptTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ReviewPromptTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.promptManager.shouldShowReviewPrompt()) {
            activity.promptManager.requestReview(activity);
        }
    }
}
