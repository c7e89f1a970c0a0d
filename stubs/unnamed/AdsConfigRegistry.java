// Stand-in for the Mobile Ads SDK's flag registry: every flag keeps its default value.
package unnamed;

import com.google.android.gms.internal.ads.zzblf;

public final class AdsConfigRegistry {
    public static final AdsConfigRegistry instance = new AdsConfigRegistry();
    public final Flags flags = new Flags();

    public static final class Flags {
        public Object zzd(zzblf flag) {
            return flag.zze();
        }
    }
}
