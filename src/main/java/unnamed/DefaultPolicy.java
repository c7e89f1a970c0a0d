/*
 * Concrete policy that adds nothing to what PolicyBase defines.
 */
package unnamed;

public final class DefaultPolicy extends PolicyBase {}
