/*
 * Builds the shared background executor. It is a fixed pool of four threads named "Firebase
 * Background", made through a NamedThreadFactory that is given 10 and a strict-mode thread policy.
 * The pool is wrapped in a BackgroundExecutor together with the executor taken from
 * ExecutorsRegistrar.d.
 */
package unnamed;

import android.os.StrictMode;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class BackgroundExecutorProvider implements ServiceProvider {
    @Override
    public final Object get() {
        LazyDeferredValue<ScheduledExecutorService> lazyDeferredValue = ExecutorsRegistrar.a;
        // The policy flags network access, resource mismatches and unbuffered I/O, and only logs
        // when one of them happens.
        StrictMode.ThreadPolicy.Builder detectNetwork = new StrictMode.ThreadPolicy.Builder().detectNetwork();
        detectNetwork.detectResourceMismatches();
        detectNetwork.detectUnbufferedIo();
        return new BackgroundExecutor(Executors.newFixedThreadPool(4, new NamedThreadFactory("Firebase Background", 10, detectNetwork.penaltyLog().build())), ExecutorsRegistrar.d.get());
    }
}
