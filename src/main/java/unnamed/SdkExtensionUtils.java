/*
 * Reads SdkExtensions versions for levels 30 and 31. SdkExtensions exists from API 30, so callers
 * must check the device level first.
 */
package unnamed;

import android.os.ext.SdkExtensions;

public final class SdkExtensionUtils {

    public static int getSdkExtensionVersion31() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static int getSdkExtensionVersion30() {
        return SdkExtensions.getExtensionVersion(30);
    }
}
