/*
 * Checks cached tokens for expiry against the device clock in epoch seconds; the stored PrefsStore
 * is kept but isExpired never reads it.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class CacheEntryValidator {

    /**
     * Accepts only a whole string made of an A followed by exactly 38 letters, digits, underscores
     * or hyphens.
     */
    public static final Pattern keyPattern = Pattern.compile("\\AA[\\w-]{38}\\z");

    public final PrefsStore clock;

    public static CacheEntryValidator instance;

    public CacheEntryValidator(PrefsStore clock) {
        this.clock = clock;
    }

    // A token that is empty or expires within the next hour counts as expired
    public final boolean isExpired(CachedToken c) {
        if (!TextUtils.isEmpty(c.value)) {
            long expiresAt = c.createdAt + c.lifetime;
            // Example: createdAt 1000 plus lifetime 5000 gives 5000+1000=6000, which counts as
            // expired once the current second passes 2600.
            boolean expiresSoon = expiresAt < System.currentTimeMillis() / 1000L + 3600L;
            if (!expiresSoon) {
                return false;
            }
        }
        return true;
    }
}
