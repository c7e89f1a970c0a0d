// Stand-in for the Mobile Ads SDK's binder client of the ads service (never bound here).
package unnamed;

import com.google.android.gms.internal.ads.zzbvq;

public interface AdManagerClient {
    void zzp(InitCompleteCallback callback);

    void zzo(zzbvq adapterCreator);
}
