/*
 * Parcelable value describing a named rollout with a version and a fully-rolled-out flag. The
 * version is the long field, or the deprecated int field when the long is -1. getVersion applies
 * that fallback, and equals, hashCode, toString and writeToParcel all read the version through it.
 * As a result, legacyVersion affects equality only through that fallback.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FeatureRollout extends r0 {
    public static final Parcelable.Creator<FeatureRollout> CREATOR = new FeatureRolloutCreator();
    public final boolean fullyRolledOut;
    @Deprecated
    public final int legacyVersion;
    public final String name;
    public final long version;

    public FeatureRollout(String str, long j) {
        // Sets legacyVersion to -1. getVersion therefore returns j, and when j is itself -1 the
        // fallback also yields -1.
        this(str, -1, j, false);
    }

    public FeatureRollout(String str, int i, long j, boolean z) {
        this.name = str;
        this.legacyVersion = i;
        this.version = j;
        this.fullyRolledOut = z;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof FeatureRollout) {
            FeatureRollout featureRollout = (FeatureRollout) obj;
            String str = this.name;
            String str2 = featureRollout.name;
            if (tw0.a(str, str2) && getVersion() == featureRollout.getVersion() && this.fullyRolledOut == featureRollout.fullyRolledOut) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Hashes the same three values that equals compares. For example, ("a", legacy 5, version
        // -1) and ("a", legacy 9, version 5) both resolve to version 5, so they are equal and hash
        // alike.
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(getVersion()), Boolean.valueOf(this.fullyRolledOut)});
    }

    // Falls back to the legacy int version when no long version was set
    public final long getVersion() {
        long j = this.version;
        if (j == -1) {
            return this.legacyVersion;
        }
        return j;
    }

    public final String toString() {
        tw0.a toStringHelper = new tw0.a(this);
        toStringHelper.a(this.name, "name");
        toStringHelper.a(Long.valueOf(getVersion()), "version");
        toStringHelper.a(Boolean.valueOf(this.fullyRolledOut), "is_fully_rolled_out");
        return toStringHelper.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes name, legacyVersion, the resolved version and the flag as numbered fields 1 to 4.
        // Each fixed-size field is preceded by a header giving its id and its byte size: 4 for the
        // int and the boolean, 8 for the long.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.legacyVersion);
        long version = getVersion();
        ParcelWriter.writeHeader(parcel, 3, 8);
        // Field 3 carries the resolved version, so a long of -1 is replaced by legacyVersion in
        // the parcel.
        parcel.writeLong(version);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.fullyRolledOut ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
