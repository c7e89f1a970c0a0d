package unnamed;

/** Holds a single name. */
public final class NamedValue {
  /**
   * Set only by the constructor, which accepts null as it is.
   */
  public final String name;

  public NamedValue(String name) {
    this.name = name;
  }
}
