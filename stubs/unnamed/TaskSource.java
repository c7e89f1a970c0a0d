// Stand-in for the Play Core TaskCompletionSource; its task is never completed here (no service connection).
package unnamed;

public final class TaskSource<T> {
    public final PendingTask task = new PendingTask(null, null);
}
