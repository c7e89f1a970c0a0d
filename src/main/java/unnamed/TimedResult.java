/*
 * Result holder for CallResult subtypes that adds nothing to ResultHolder.
 */
package unnamed;

public final class TimedResult<R extends CallResult> extends ResultHolder<R> {
}
