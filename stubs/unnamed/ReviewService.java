// Stand-in for the in-app review library's service client: there is no Play Store here, so it has
// no service connection and every review request fails at once (code -1).
package unnamed;

import android.content.Context;

public final class ReviewService {
    public static final PlayCoreLogger LOGGER = new PlayCoreLogger("ReviewService");

    public final String packageName;
    public final ServiceConnectionManager connection = null;

    public ReviewService(Context context) {
        this.packageName = context.getPackageName();
    }
}
