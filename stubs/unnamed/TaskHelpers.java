// Stand-in for the Play Core library's Tasks helpers.
package unnamed;

public final class TaskHelpers {
    public static PendingTask forException(Exception exception) {
        return new PendingTask(null, exception);
    }
}
