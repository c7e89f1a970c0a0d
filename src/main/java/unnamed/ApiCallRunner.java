/*
 * Abstract base for an API call tagged with a fixed request id. Subclasses run the call against an
 * ApiClient, notify a listener, and record failure either as a Status or as an Exception.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCallRunner {

    public final int requestId;

    public ApiCallRunner(int requestId) {
        this.requestId = requestId;
    }

    public abstract void notifyListener(ApiResultListener apiResultListener, boolean flag);

    public abstract void doExecute(ApiClient apiClient) throws DeadObjectException;

    public static Status statusFromRemoteException(RemoteException remoteException) {
        // Builds the message from the exception's simple class name followed by its localized
        // message.
        return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage(), null, null);
    }

    public abstract void setFailedResult(Status status);

    public abstract void setFailure(Exception exc);
}
