/*
 * Parcelable carrying an enabled flag, a service interface and a callback binder. The constructor
 * wraps the first binder as a ServiceInterface and leaves null as null. writeToParcel turns it
 * back into a binder with asBinder, so the flag and both binders are written as numbered fields 1
 * to 3.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public final class ServiceConnectionParcel extends r0 {
    public static final Parcelable.Creator<ServiceConnectionParcel> CREATOR = new ServiceConnectionParcelCreator();
    public final boolean enabled;
    public final ServiceInterface serviceInterface;
    public final IBinder callbackBinder;

    public ServiceConnectionParcel(boolean z, IBinder iBinder, IBinder iBinder2) {
        this.enabled = z;
        // A null binder stays null, and field 2 is then written with a null binder.
        this.serviceInterface = iBinder != null ? ServiceInterfaceStub.asInterface(iBinder) : null;
        this.callbackBinder = iBinder2;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        // The boolean is written as a 4-byte int field, 1 for true and 0 for false.
        parcel.writeInt(this.enabled ? 1 : 0);
        IInterface iInterface = this.serviceInterface;
        ParcelWriter.writeBinder(parcel, 2, iInterface == null ? null : iInterface.asBinder());
        ParcelWriter.writeBinder(parcel, 3, this.callbackBinder);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
