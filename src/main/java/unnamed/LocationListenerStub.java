/*
 * Binder-side base for the location listener interface. Incoming transactions reach zza; code 1
 * reads a Location from the parcel and passes it to onLocationChanged. asInterface turns a binder
 * back into a listener, either the local object or a LocationListenerProxy.
 */
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzb;
import com.google.android.gms.internal.location.zzc;

/**
 * Binder stub that receives location callbacks from the remote side.
 */
public abstract class LocationListenerStub extends zzb implements LocationListener {

  public LocationListenerStub() {
    super("com.google.android.gms.location.ILocationListener");
  }

  public static LocationListener asInterface(IBinder binder) {
    // queryLocalInterface yields a local object only when one is registered under this descriptor
    // in this process; otherwise the binder is wrapped in LocationListenerProxy.
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
    if (iInterface instanceof LocationListener) {
      return (LocationListener) iInterface;
    }
    return new LocationListenerProxy(binder, "com.google.android.gms.location.ILocationListener");
  }

  @Override
  public final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2)
          throws RemoteException {
    if (i == 1) {
      onLocationChanged(zzc.zzb(parcel, Location.CREATOR));
      return true;
    }
    // Returning false marks any code other than 1 as not handled here.
    return false;
  }
}
