package unnamed;

/**
 * Listener notified with a string tag and a boolean value.
 */
public interface BooleanEventListener {

  /**
   * Called with a tag and its new boolean value.
   */
  void onValueChanged(String tag, boolean value);
}
