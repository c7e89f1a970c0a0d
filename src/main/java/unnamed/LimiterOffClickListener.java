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
        MainActivity activity2 = activity;
        MainActivity.setLimiter(activity2, false);
        activity2.highlightLabel(activity2.limiterOnLabel, activity2.limiterOffLabel);
        ViewUtils.setEnabledAppearance(activity2.limiterSettingsButton, false);
    }
}
