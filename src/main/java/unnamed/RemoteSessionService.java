/*
 * Binder interface keyed by request strings: a request can be added with a listener, given a
 * callback, or removed. Each call may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSessionService extends IInterface {

    void addRequest(String request, RemoteListener listener) throws RemoteException;

    void addCallback(String request, RemoteCallback callback) throws RemoteException;

    void removeRequest(String request) throws RemoteException;
}
