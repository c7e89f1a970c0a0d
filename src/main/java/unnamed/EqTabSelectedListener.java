package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.obtatec.SoundEnhancer.MainActivity;

public final class EqTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public EqTabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 is the knob panel, where updateVisualizer shows the visualizer again if it is on;
        // tab 1 is the equalizer panel, where the visualizer is hidden.
        if (tab.getPosition() == 1) {
            activity.knobView.setVisibility(View.GONE);
            activity.eqLinearLayout.setVisibility(View.VISIBLE);
            activity.visualizerView.setVisibility(View.GONE);
        } else {
            activity.eqLinearLayout.setVisibility(View.GONE);
            activity.knobView.setVisibility(View.VISIBLE);
            activity.updateVisualizer();
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
