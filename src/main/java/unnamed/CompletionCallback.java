/*
 * Binder interface with one completion callback that may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface CompletionCallback extends IInterface {
    public void onComplete() throws RemoteException;
}
