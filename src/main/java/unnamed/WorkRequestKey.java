/*
 * Immutable pair of a name and work input data; without equals or hashCode, instances compare by
 * identity.
 */
package unnamed;

public final class WorkRequestKey {
    public final String name;
    public final androidx.work.b inputData;

    public WorkRequestKey(String name, androidx.work.b inputData) {
        this.name = name;
        this.inputData = inputData;
    }
}
