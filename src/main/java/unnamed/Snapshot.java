/*
 * Abstract view exposing service settings, a timeout in milliseconds and a run state.
 */
package unnamed;

public abstract class Snapshot {

    public abstract ServiceConfig getSettings();

    public abstract long getTimeoutMillis();

    public abstract RunState getState();
}
