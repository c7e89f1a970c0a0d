/*
 * Builds a URI from a base URI and an optional string, adding the string as the "nas" query
 * parameter.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzgub;

public final class NasUriMapper implements zzgub {
    public final Uri baseUri;

    public NasUriMapper(Uri uri) {
        this.baseUri = uri;
    }

    @Override
    public final Object apply(Object obj) {
        Uri build;
        String str = (String) obj;
        // A null or empty string returns the base URI unchanged.
        if (TextUtils.isEmpty(str)) {
            build = this.baseUri;
        } else {
            build = UriUtils.setQueryParameter(this.baseUri, "nas", str);
        }
        return build;
    }
}
