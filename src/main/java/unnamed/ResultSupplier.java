/*
 * Supplies one untyped result on each call to get.
 */
package unnamed;

public interface ResultSupplier
{
    Object get();
}
