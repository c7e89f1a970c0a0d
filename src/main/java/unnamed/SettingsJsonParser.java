package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.google.android.gms.internal.playcore_hsdp.zzg;

import org.json.JSONException;
import org.json.JSONObject;

/** Parses settings JSON into {@link AppSettings} objects. */
public final class SettingsJsonParser implements zzg {
  public final Object settingsSource;

  public SettingsJsonParser(Object settingsSource) {
    this.settingsSource = settingsSource;
  }

  /**
   * settings_version is required. getInt throws JSONException when it is absent or not numeric.
   */
  public AppSettings parseSettings(JSONObject jsonData) throws JSONException {
    SettingsTransform settingsJsonTransform;

    int settingsVersion = jsonData.getInt("settings_version");
    switch (settingsVersion) {
      case 3:
        settingsJsonTransform = new V3SettingsTransform();
        break;

      // Unknown versions fall back to defaults instead of failing, so newer settings never break
      // parsing.
      default:
        // Use the default settings since we don't know how to parse these.
        Log.e(
            "FirebaseCrashlytics",
            "Could not determine SettingsJsonTransform for settings version "
                + settingsVersion
                + ". Using default settings values.",
            null);
        settingsJsonTransform = new DefaultSettingsTransform();
        break;
    }
    // settingsSource must be a SettingsSource here but a String in zza, so an instance can serve
    // only one of the two.
    return settingsJsonTransform.buildFromJson((SettingsSource) settingsSource, jsonData);
  }

  /** Creates a handler on a new background thread named after the held value. */
  @Override
  public Object zza() {
    // The thread is named by settingsSource, which must be a String. It is started and never quit
    // here.
    HandlerThread handlerThread = new HandlerThread((String) settingsSource, Process.THREAD_PRIORITY_BACKGROUND);
    handlerThread.start();
    return new Handler(handlerThread.getLooper());
  }
}
