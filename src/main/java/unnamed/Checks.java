package unnamed;

public final class Checks {

    /**
     * The throw of a failed argument or state check.
     */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
