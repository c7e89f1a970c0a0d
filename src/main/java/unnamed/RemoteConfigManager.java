package unnamed;

// The values of the remote config that the ads read
public final class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public final RemoteConfigClient client = RemoteConfigClient.getInstance();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public long getLong(String key) {
        return client.getLong(key);
    }

    public boolean isAdsEnabled() {
        return client.getBoolean("ads_enable");
    }
}
