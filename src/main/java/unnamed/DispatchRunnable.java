/*
 * Runnable that carries a mode and two untyped objects and, when run, acts on the mode. Mode 0
 * finishes a sign-in: it checks the sign-in and account-resolution outcomes and then gives an
 * account accessor and scopes to a connection holder. Mode 1 resets a report sink and submits
 * sign-in request data to it. Any other mode runs a Callable and completes a task with its value
 * or exception. Which constructor was used decides which casts in run succeed.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.Callable;

public final class DispatchRunnable implements Runnable {

    public final int mode;
    public final Object payload;
    public final Object target;

    /**
     * The caller's mode picks the branch in run. In mode 0 the binder must be a SignInRequest and
     * the parcelable a SignInResult; in mode 1 they must be a SignInCoordinator and
     * SignInRequestData.
     */
    public DispatchRunnable(Binder binder, ParcelableBase parcelable, int i) {
        this.mode = i;
        this.payload = binder;
        this.target = parcelable;
    }

    /**
     * Mode 2 has no case of its own, so run takes the default branch: it calls the callable and
     * completes the task.
     */
    public DispatchRunnable(CompletableTask completableTask, Callable callable) {
        this.mode = 2;
        this.target = completableTask;
        this.payload = callable;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object payload = this.payload;
        Object target = this.target;
        switch (mode) {
            case 0:
                SignInRequest signInRequest = (SignInRequest) payload;
                SignInResult signInResult = (SignInResult) target;
                ConnectionOutcome connectionResult = signInResult.connectionResult;
                // A failed sign-in is reported to the holder and the client is disconnected;
                // returning here skips building the accessor.
                if (!connectionResult.isSuccess()) {
                    signInRequest.connectionHolder.onError(connectionResult);
                    signInRequest.client.disconnect();
                    return;
                }
                AccountResolution resolveAccountResponse = signInResult.resolveAccountResponse;
                // Once sign-in has succeeded, the account-resolution response is required; a null
                // response fails this check rather than being treated as an error outcome.
                Checks.checkNotNull(resolveAccountResponse);
                ConnectionOutcome connectionResult2 = resolveAccountResponse.connectionResult;
                // Sign-in succeeded but account resolution did not. A wtf log with a fresh
                // Exception records the stack, then the same error-and-disconnect path as above
                // runs.
                if (!connectionResult2.isSuccess()) {
                    String valueOf = String.valueOf(connectionResult2);
                    StringBuilder sb = new StringBuilder();
                    sb.append("Sign-in succeeded with resolve account failure: ".concat(valueOf));
                    Exception exception = new Exception();
                    Log.wtf("SignInCoordinator", sb.toString(), exception);
                    signInRequest.connectionHolder.onError(connectionResult2);
                    signInRequest.client.disconnect();
                    return;
                }
                SignInConnectionHolder signInConnectionHolder = signInRequest.connectionHolder;
                IBinder iBinder = resolveAccountResponse.accountAccessorBinder;
                AccountAccessor accessor;
                if (iBinder == null) {
                    accessor = null;
                } else {
                    // Reading a static field of the stub before using the binder
                    int stubMarker = AccountAccessor.Stub.marker;
                    // A binder in this process returns its own implementation for the descriptor;
                    // otherwise the binder is wrapped in a RemoteProxy so calls go across
                    // processes.
                    IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                    if (localInterface instanceof AccountAccessor) {
                        accessor = (AccountAccessor) localInterface;
                    } else {
                        accessor = new RemoteProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
                    }
                }
                Set set = signInRequest.scopes;
                // A missing accessor or scope set is reported to the holder as an error outcome
                // with code 4, not stored.
                if (accessor == null || set == null) {
                    Exception nullResponse = new Exception();
                    Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", nullResponse);
                    signInConnectionHolder.onError(new ConnectionOutcome(4, null, null));
                } else {
                    signInConnectionHolder.accountAccessor = accessor;
                    signInConnectionHolder.accountScopes = set;
                    // The accessor and scopes are always stored, but the remote service is
                    // requested now only if the holder is already connected.
                    if (signInConnectionHolder.connected) {
                        signInConnectionHolder.client.getRemoteService(accessor, set);
                    }
                }
                // Like the two failure branches, this path ends by disconnecting the sign-in
                // client once the result has been handed over.
                signInRequest.client.disconnect();
                return;
            case 1:
                SignInCoordinator signInCoordinator = (SignInCoordinator) payload;
                signInCoordinator.reportSink.validate();
                ReportSink reportSink = signInCoordinator.reportSink;
                // The executor is flushed and the sink reset before the request is checked, so a
                // request that fails the state check still leaves the sink reset.
                reportSink.getExecutor().flush();
                reportSink.resetState();
                SignInRequestData signInRequestData = (SignInRequestData) target;
                Checks.checkState(signInRequestData.signInOptions);
                reportSink.applyRequest(signInRequestData);
                // The request is applied to the sink before it is dispatched.
                reportSink.dispatchRequest(signInRequestData);
                return;
            default:
                CompletableTask completableTask = (CompletableTask) target;
                try {
                    // The callable's return value becomes the task result, and an Exception is
                    // passed on unchanged.
                    completableTask.setResult(((Callable) payload).call());
                    return;
                } catch (Exception e) {
                    completableTask.setException(e);
                    return;
                } catch (Throwable throwable) {
                    completableTask.setException(new RuntimeException(throwable));
                    return;
                }
        }
    }

}
