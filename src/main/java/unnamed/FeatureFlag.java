/*
 * Defines named feature flags. A flag is enabled when its subclass default says so or when its key
 * appears in an allowlist. Each constructed flag adds itself to the static ALL_INSTANCES set,
 * which is never cleared. The allowlist is built once, from
 * FlagSources.Holder.instance.allowlist(), when the Allowlist class is first initialized.
 * Subclasses differ only in isDefaultEnabled: DisabledFlag returns false, SdkLevelFlag checks for
 * API level 33 or higher, and all the others return true.
 */
package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;

public abstract class FeatureFlag implements Flag {
    /**
     * Holds every flag constructed so far. Equality is the one inherited from Object, so two flags
     * with the same key are both kept.
     */
    public static final HashSet ALL_INSTANCES = new HashSet<>();
    public final String flagName;
    public final String key;

    public FeatureFlag(String str, String str2) {
        this.flagName = str;
        this.key = str2;
        ALL_INSTANCES.add(this);
    }

    @Override
    public final String getName() {
        return this.flagName;
    }

    @Override
    public final boolean isEnabled() {
        // The check short-circuits: the allowlist is consulted, and Allowlist is initialized, only
        // when the default is false.
        return isDefaultEnabled() || isAllowlisted();
    }

    // Debug builds also accept the key with a ":dev" suffix
    public boolean isAllowlisted() {
        if (!Allowlist.values.contains(this.key)) {
            String str = Build.TYPE;
            // For example, with key "x" on a userdebug build, an allowlist entry "x:dev" enables
            // the flag; on a "user" build the same entry is ignored.
            if ((!"eng".equals(str) && !"userdebug".equals(str)) || !Allowlist.values.contains(this.key.concat(":dev"))) {
                return false;
            }
        }
        return true;
    }

    public abstract boolean isDefaultEnabled();

    public static final class Allowlist {
        /**
         * Filled once on first use of this class; later changes to what allowlist() returns are
         * not seen.
         */
        public static final HashSet values = new HashSet<>(Arrays.asList(FlagSources.Holder.instance.allowlist()));
    }

    /**
     * Off unless its key, or its ":dev" key on eng or userdebug builds, is allowlisted.
     */
    public static class DisabledFlag extends FeatureFlag {
        @Override
        public final boolean isDefaultEnabled() {
            return false;
        }

        public DisabledFlag(String str, String str2) {
            super(str, str2);
        }
    }

    public static class SdkLevelFlag extends FeatureFlag {
        @Override
        public final boolean isDefaultEnabled() {
            int i = Build.VERSION.SDK_INT;
            // True on Android 13 (API 33) and later.
            return i >= 33;
        }

        public SdkLevelFlag(String str, String str2) {
            super(str, str2);
        }
    }

    public static final class StaticEnabledFlag extends FeatureFlag {
        @Override
        public final boolean isDefaultEnabled() {
            return true;
        }

        public StaticEnabledFlag(String str, String str2) {
            super(str, str2);
        }
    }

    public static final class EnabledFlag extends FeatureFlag {
        @Override
        public final boolean isDefaultEnabled() {
            return true;
        }

        public EnabledFlag(String str, String str2) {
            super(str, str2);
        }
    }

    public static final class AlwaysOnFlag extends FeatureFlag {
        @Override
        public final boolean isDefaultEnabled() {
            return true;
        }

        public AlwaysOnFlag(String str, String str2) {
            super(str, str2);
        }
    }

    public static final class DefaultOnFlag extends FeatureFlag {
        @Override
        public final boolean isDefaultEnabled() {
            return true;
        }

        public DefaultOnFlag(String str, String str2) {
            super(str, str2);
        }
    }

    public static final class UnconditionalFlag extends FeatureFlag {
        @Override
        public final boolean isDefaultEnabled() {
            return true;
        }

        public UnconditionalFlag(String str, String str2) {
            super(str, str2);
        }
    }

    public static final class PermanentFlag extends FeatureFlag {
        @Override
        public final boolean isDefaultEnabled() {
            return true;
        }

        public PermanentFlag(String str, String str2) {
            super(str, str2);
        }
    }
}
