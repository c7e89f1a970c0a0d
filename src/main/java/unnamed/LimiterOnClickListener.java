/*
 * Counterpart of the off listener: turns the limiter on through MainActivity.setLimiter,
 * emphasizes the on label and gives the limiter settings button its enabled look.
 */
package unnamed;

import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class LimiterOnClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public LimiterOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.setLimiter(activity, true);
        // The second label is the emphasized one.
        activity.highlightLabel(activity.limiterOffLabel, activity.limiterOnLabel);
        ViewUtils.setEnabledAppearance(activity.limiterSettingsButton, true);
    }
}
