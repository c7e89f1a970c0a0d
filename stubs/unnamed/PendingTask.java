// Stand-in for the Play Core library's Task: see Task.
package unnamed;

public final class PendingTask extends Task {
    public PendingTask(Object result, Exception exception) {
        super(result, exception);
    }
}
