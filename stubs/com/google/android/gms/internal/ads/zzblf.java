// Stand-in for a Mobile Ads SDK flag (internal): a fixed value; zza and zzb are the
// background-initialisation flags, off here.
package com.google.android.gms.internal.ads;

public final class zzblf {
    public static final zzblf zza = new zzblf(Boolean.FALSE);
    public static final zzblf zzb = new zzblf(Boolean.FALSE);

    public final Object value;

    public zzblf(Object value) {
        this.value = value;
    }

    public Object zze() {
        return value;
    }
}
