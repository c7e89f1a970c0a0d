/*
 * Gives the remote config client in-app values for the ad switch and the two ad timing settings,
 * then starts a fetch-and-activate.
 */
package unnamed;

import java.util.HashMap;

// Sets the remote config's in-app defaults and fetches it; RemoteConfigFetchListener logs the result
public final class RemoteConfigProvider {
    public final RemoteConfigManager configManager = RemoteConfigManager.getInstance();

    /**
     * The defaults are set before the fetch, so reads return them, for example 30 cooldown
     * minutes, until fetched values are activated.
     */
    public void initialize() {
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put("ads_enable", true);
        defaults.put("initial_ads_window_minutes", 60L);
        defaults.put("app_open_ads_cooldown_minutes", 30L);
        configManager.client.setDefaults(defaults);
        fetch();
    }

    public void fetch() {
        configManager.client.fetchAndActivate().addOnCompleteListener(new RemoteConfigFetchListener(this));
    }
}
