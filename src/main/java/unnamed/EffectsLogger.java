package unnamed;

import android.util.Log;

import com.obtatec.SoundEnhancer.MainActivity;

/**
 * Logs the live limiter as the settings popup opens.
 */
public final class EffectsLogger {
    public EffectsLogger() {
        Log.d("EffectsLogger", "Limiter: " + MainActivity.dynamicsLimiter);
    }
}
