/*
 * Abstract serializable holder for a value that may be absent, with accessors for the value, a
 * supplier fallback and a null fallback.
 */
package unnamed;

import java.io.Serializable;

public abstract class OptionalValue<T> implements Serializable {

    public abstract T get();

    public abstract T or(ValueSupplier<? extends T> supplier);
    public abstract T orNull();

    public abstract boolean isPresent();
    @Override
    public abstract boolean equals(Object object);

    @Override
    public abstract int hashCode();
}
