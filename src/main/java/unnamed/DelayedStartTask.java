package unnamed;

import com.obtatec.SoundEnhancer.MainActivity;

// Posted five seconds after a free start: refreshes the cached price that the pro dialog shows
public final class DelayedStartTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public DelayedStartTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.consentHelper.refreshProPrice();
    }
}
