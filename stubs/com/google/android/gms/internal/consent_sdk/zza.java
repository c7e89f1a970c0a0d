// Stand-in for the consent SDK's (UMP) internal entry point: zza.zza(context).zzb() gives the
// consent information, as UserMessagingPlatform.getConsentInformation(context) does.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import unnamed.ConsentInfo;

public final class zza {
    private static final ConsentInfo INFO = new ConsentInfo();

    public static zza zza(Context context) {
        return new zza();
    }

    public ConsentInfo zzb() {
        return INFO;
    }
}
