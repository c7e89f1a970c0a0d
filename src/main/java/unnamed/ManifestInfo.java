/*
 * Mixes small static helpers for string building, length arithmetic and throwing index errors with
 * two interface implementations. One reads the app's minimum SDK version as a string, and the
 * other builds an instance by handing the dependency container to TransportRegistrar.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.internal.play_billing.zzfc;
import com.google.firebase.datatransport.TransportRegistrar;

public final class ManifestInfo implements LibraryVersions.Extractor, InstanceFactory {
    public static int sumWithTagSize(int i, int i1, int i2, int i3) {
        // Adds the three values to the result of zzfc.zzy for the first argument.
        return zzfc.zzy(i) + i1 + i2 + i3;
    }

    public static int lengthPlus(int i, String s) {
        // String.valueOf turns a null string into "null", so null counts as length 4.
        return String.valueOf(s).length() + i;
    }

    public static String concat(String s, String s1, String s2) {
        return new StringBuilder(s).append(s1).append(s2).toString();
    }

    // Finishes an index error message with the given value and throws it.
    public static void appendAndThrowIndexOutOfBounds(int i, StringBuilder builder) {
        builder.append(i);
        String s = builder.toString();
        throw new IndexOutOfBoundsException(s);
    }

    public static void appendLongBetween(StringBuilder builder, String s, long l, String s1) {
        builder.append(s);
        builder.append(l);
        builder.append(s1);
    }

    @Override
    public String extract(Context context) {
        ApplicationInfo applicationInfo;
        applicationInfo = context.getApplicationInfo();
        // Yields an empty string when there is no application info, else the version as decimal
        // text, e.g. 21 becomes "21".
        return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }

    @Override
    public Object create(DependencyContainer container) {
        return TransportRegistrar.b(container);
    }
}
