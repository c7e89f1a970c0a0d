// Stand-in for the Mobile Ads SDK's background initialisation task.
package unnamed;

public final class BackgroundInitTask implements Runnable {
    public final MobileAdsSettingManager manager;

    public BackgroundInitTask(MobileAdsSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.initializeOnCallingThread();
    }
}
