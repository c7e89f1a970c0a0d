/*
 * Callback interface through which a caller is handed one Bundle result.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    public abstract void onResult(Bundle bundle);
}
