/*
 * Checked exception carrying a message and an integer status code.
 */
package unnamed;

public final class StatusCodeException extends Exception {
    public final int statusCode;

    public StatusCodeException(String str, int i) {
        super(str);
        this.statusCode = i;
    }
}
