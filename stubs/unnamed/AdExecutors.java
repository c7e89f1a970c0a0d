// Stand-in for the Mobile Ads SDK's executors: they run the task at once on the calling thread.
package unnamed;

import java.util.concurrent.Executor;

public final class AdExecutors {
    public static final Executor background = Runnable::run;
    public static final Executor alternate = Runnable::run;
}
