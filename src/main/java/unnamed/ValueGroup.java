/*
 * Holds a count and an entries array, stored as given, with no check that they agree.
 */
package unnamed;

public final class ValueGroup {

    public final int count;

    public final ValueEntry[] entries;

    @Deprecated
    public ValueGroup(int count, ValueEntry[] entries) {
        this.count = count;
        this.entries = entries;
    }
}
