/*
 * Forwards an outcome into a TaskCompletionSource: an exception fails it, otherwise it completes
 * with the stored callback object. In the waiting case, onComplete starts a new thread that runs
 * LatchReleaseRunnable with the task and the latch, and the calling thread blocks on that latch.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Completes the task source with the exception, or with the result after optionally waiting
 * up to 2 seconds for the task's latch to be released.
 */
public class BlockingCompletionListener implements OnCompleteCallback {
  public final ThreadTask task;
  public final TaskCompletionSource completionSource;
  public final TaskResult callback;
  public final boolean waitForCompletion;

  public BlockingCompletionListener(
          ThreadTask task,
          TaskCompletionSource completionSource,
          boolean waitForCompletion,
          TaskResult callback) {
    this.task = task;
    this.completionSource = completionSource;
    this.waitForCompletion = waitForCompletion;
    this.callback = callback;
  }

  @Override
  public void onComplete(Exception result) {
    if (result != null) {
        completionSource.setException(result);
    } else if (waitForCompletion) {
        CountDownLatch latch = new CountDownLatch(1);

        new Thread(new LatchReleaseRunnable(task, latch)).start();

        boolean interrupted = false;
        try {
            // Wait on the countdown latch for at most 2 seconds.
            long endTime = System.nanoTime() + 2000000000L;
            long waitTime = 2000000000L;

            while (true) {
                try {
                    // The boolean from await is ignored, so a timeout still falls through to
                    // setResult just like a release.
                    latch.await(waitTime, TimeUnit.NANOSECONDS);
                    break;
                } catch (InterruptedException e) {
                    // After an interrupt the wait resumes with only the time left until the fixed
                    // deadline, so repeated interrupts cannot stretch it past two seconds in
                    // total; a negative remainder makes await return at once.
                    waitTime = endTime - System.nanoTime();
                    interrupted = true;
                }
            }
        } finally {
            // The interrupt status swallowed by the loop is restored, so code further up still
            // sees it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        completionSource.setResult(callback);
    } else {
        completionSource.setResult(callback);
    }
  }
}
