// Stand-in for the Mobile Ads SDK's adapter creator (internal).
package com.google.android.gms.internal.ads;

public final class zzbvq {
}
