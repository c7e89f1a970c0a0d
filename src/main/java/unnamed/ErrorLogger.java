/*
 * Function object that logs the passed Exception through AdLogger.d with an empty message and
 * returns null. INSTANCE is its shared instance.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgub;

import java.util.ArrayList;

public final class ErrorLogger implements zzgub {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override // com.google.android.gms.internal.ads.zzgub
    public final Object apply(Object obj) {
        // Any input that is not an Exception throws ClassCastException here.
        Exception exc = (Exception) obj;
        ArrayList list = ErrorBuffer.entries;
        int count = ErrorCounter.count;
        AdLogger.d("", exc);
        return null;
    }
}
