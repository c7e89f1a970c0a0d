package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.obtatec.SoundEnhancer.MainActivity;
import com.obtatec.soundenhancer.R;

public final class ErrorHandler {

    // Records the failure and shows it in a dialog that can only be closed by leaving the app
    public static void handleException(Exception e, Context context) {
        CrashLogger.getInstance().record(e);
        new AlertDialog.Builder(context)
                .setTitle(R.string.Warning)
                .setMessage(context.getString(R.string.AudioResourceError) + "\n\nDetected Error: " + e.getMessage())
                .setPositiveButton(R.string.Exit, (dialog, which) -> MainActivity.exitApp(context))
                .setCancelable(false)
                .show();
    }
}
