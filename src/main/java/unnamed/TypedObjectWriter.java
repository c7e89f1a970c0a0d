/*
 * Subtype of ObjectWriter that declares no methods of its own.
 */
package unnamed;

public interface TypedObjectWriter<T> extends ObjectWriter<T> {}
