package unnamed;

/** Finds {@link DataTypeAdapter}s by class. */
public interface TypeLookup {
  /** Gets a data type adapter for clazz. */
  DataTypeAdapter findAdapter(Class<?> clazz);

  /** Returns whether there is a data type adapter for clazz. */
  boolean hasAdapter(Class<?> clazz);
}
