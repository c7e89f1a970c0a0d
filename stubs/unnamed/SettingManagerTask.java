// Stand-in for the Mobile Ads SDK's initialisation task on its alternate executor.
package unnamed;

public final class SettingManagerTask implements Runnable {
    public final MobileAdsSettingManager manager;
    public final int kind;

    public SettingManagerTask(MobileAdsSettingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.initializeOnCallingThread();
    }
}
