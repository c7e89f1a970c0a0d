/*
 * Value type wrapping a non-null encoding name, with equality, hashing and text form based only on
 * that name.
 */
package unnamed;

public final class EncodingName {
    public final String name;

    public EncodingName(String str) {
        if (str != null) {
            this.name = str;
        } else {
            // A null name never yields an object; the throw null stops the constructor even if the
            // failure call returns.
            Failures.nullArgument("name is null");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        String str;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncodingName)) {
            return false;
        }
        str = ((EncodingName) obj).name;
        return this.name.equals(str);
    }

    @Override
    public final int hashCode() {
        // Equal names give equal hashes, keeping hashCode consistent with equals.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Encoding{name=\"");
        // Produces text such as Encoding{name="utf-8"}.
        return StringBuilderHelper.appendAndToString(this.name, "\"}", sb);
    }
}
