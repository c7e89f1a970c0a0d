package unnamed;

import com.obtatec.SoundEnhancer.DynamicsHelper;
import com.obtatec.SoundEnhancer.MainActivity;

// Writes the gains the band sliders show to the (rebuilt) dynamics chain
public final class EqRefreshTask implements Runnable {

    @Override
    public final void run() {
        for (int i = 0; i < MainActivity.bandCount; i++) {
            DynamicsHelper.setBandGain(ProgressToGainMapper.toGain(MainActivity.bandSeekBars[i].getProgress(), 100, -10f, 10f), i);
        }
    }
}
