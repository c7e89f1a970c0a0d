// Stand-in for the Mobile Ads SDK's flag set-up (internal): one flag, off by default.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbjg {
    public static final zzblf zzmN = new zzblf(Boolean.FALSE);

    public static void zza(Context context) {
    }
}
