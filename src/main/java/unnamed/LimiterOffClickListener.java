/*
 * Turns the limiter off through MainActivity.setLimiter, then emphasizes the off label over the on
 * label and gives the limiter settings button its disabled look.
 */
package unnamed;

import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class LimiterOffClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LimiterOffClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.setLimiter(activity, false);
        activity.highlightLabel(activity.limiterOnLabel, activity.limiterOffLabel);
        ViewUtils.setEnabledAppearance(activity.limiterSettingsButton, false);
    }
}
