/*
 * Holds one shared TaskCompletionSourceImpl, created when the class is initialized.
 */
package unnamed;

public final class TaskCompletionSources {

    public static final TaskCompletionSourceImpl completionSource = new TaskCompletionSourceImpl();
}
