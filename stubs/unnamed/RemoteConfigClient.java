// Stand-in for the Firebase Remote Config client: there is no server here, so a fetch completes at
// once with nothing new and the in-app defaults stay in force.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigClient {
    private static final RemoteConfigClient INSTANCE = new RemoteConfigClient();

    public final Map<String, Object> values = new HashMap<>();

    public interface RemoteConfigClientCallback {
        void onComplete(Task task);
    }

    public static RemoteConfigClient getInstance() {
        return INSTANCE;
    }

    public void setDefaults(Map<String, Object> defaults) {
        values.putAll(defaults);
    }

    // The result tells whether fetched values were activated: none are here
    public Task fetchAndActivate() {
        return new Task(Boolean.FALSE, null);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }
}
