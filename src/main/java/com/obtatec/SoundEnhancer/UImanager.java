/*
 * Holds view helpers that work on static state reachable through MainActivity. setButtonEnabled
 * toggles an image button and dims it when off, and bindSliders fills the shared seekBars,
 * seekBarLabels and seekBarValueLabels arrays from a given view.
 */
package com.obtatec.SoundEnhancer;

import android.view.View;
import android.widget.ImageButton;

public class UImanager extends MainActivity {

    /**
     * e is the new enabled state, and the alpha change is the only visual sign of it set here.
     */
    public static void setButtonEnabled(ImageButton b, boolean e) {
        // Alpha is reset to full first, so a button that is enabled again after being disabled is
        // no longer dimmed; a disabled button ends at 0.2.
        b.setAlpha(1.0f);
        b.setEnabled(e);
        if (!e) b.setAlpha(0.2f);
    }

    /**
     * Fills indexes 0 through 9 of the three arrays with one slider, label and value label per
     * index, so each array must already have at least ten slots. findViewById returns null for an
     * id not found under view, which leaves a null entry.
     */
    public static void bindSliders(View view) {
        seekBars[0] = view.findViewById(np.NPFog.d(2132564291));
        seekBarLabels[0] = view.findViewById(np.NPFog.d(2132564205));
        seekBarValueLabels[0] = view.findViewById(np.NPFog.d(2132564204));
        seekBars[1] = view.findViewById(np.NPFog.d(2132564290));
        seekBarLabels[1] = view.findViewById(np.NPFog.d(2132564203));
        seekBarValueLabels[1] = view.findViewById(np.NPFog.d(2132564202));
        seekBars[2] = view.findViewById(np.NPFog.d(2132564289));
        seekBarLabels[2] = view.findViewById(np.NPFog.d(2132564201));
        seekBarValueLabels[2] = view.findViewById(np.NPFog.d(2132564200));
        seekBars[3] = view.findViewById(np.NPFog.d(2132564288));
        seekBarLabels[3] = view.findViewById(np.NPFog.d(2132564215));
        seekBarValueLabels[3] = view.findViewById(np.NPFog.d(2132564214));
        seekBars[4] = view.findViewById(np.NPFog.d(2132564303));
        seekBarLabels[4] = view.findViewById(np.NPFog.d(2132564213));
        seekBarValueLabels[4] = view.findViewById(np.NPFog.d(2132564212));
        seekBars[5] = view.findViewById(np.NPFog.d(2132564302));
        seekBarLabels[5] = view.findViewById(np.NPFog.d(2132564211));
        seekBarValueLabels[5] = view.findViewById(np.NPFog.d(2132564210));
        seekBars[6] = view.findViewById(np.NPFog.d(2132564301));
        seekBarLabels[6] = view.findViewById(np.NPFog.d(2132564209));
        seekBarValueLabels[6] = view.findViewById(np.NPFog.d(2132564208));
        seekBars[7] = view.findViewById(np.NPFog.d(2132564300));
        seekBarLabels[7] = view.findViewById(np.NPFog.d(2132564223));
        seekBarValueLabels[7] = view.findViewById(np.NPFog.d(2132564222));
        seekBars[8] = view.findViewById(np.NPFog.d(2132564299));
        seekBarLabels[8] = view.findViewById(np.NPFog.d(2132564221));
        seekBarValueLabels[8] = view.findViewById(np.NPFog.d(2132564220));
        seekBars[9] = view.findViewById(np.NPFog.d(2132564298));
        seekBarLabels[9] = view.findViewById(np.NPFog.d(2132564219));
        seekBarValueLabels[9] = view.findViewById(np.NPFog.d(2132564218));
    }

}
