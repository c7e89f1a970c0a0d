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
        MainActivity activity2 = activity;
        MainActivity.setLimiter(activity2, true);
        // The second label is the emphasized one.
        activity2.highlightLabel(activity2.limiterOffLabel, activity2.limiterOnLabel);
        ViewUtils.setEnabledAppearance(activity2.limiterSettingsButton, true);
    }
}
