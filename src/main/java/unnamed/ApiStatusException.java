/*
 * Lets a Google Play services Status be thrown as an exception.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class ApiStatusException extends StatusBaseException {
    public ApiStatusException(Status status) {
        super(status);
    }
}
