package unnamed;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.view.View;

import com.obtatec.SoundEnhancer.MainActivity;

public final class SecondWarningAppClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String packageName;

    public SecondWarningAppClickListener(MainActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View view) {
        // Opens the effect panel that the other app registered, so its effect can be turned off.
        activity.startActivity(new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL).setPackage(packageName));
    }
}
