/*
 * Immutable pair of a file name and byte contents for a files payload. Equality and hashing use
 * the name and the array's contents, not the array's identity.
 */
package unnamed;

import java.util.Arrays;

public final class FileData extends CrashlyticsReport.FilesPayload.File {

  public final String filename;
  /**
   * The array is stored and returned as given, so anyone holding it who changes its bytes also
   * changes this object's equality and hash.
   */
  public final byte[] contents;

  public FileData( String filename, byte[] contents) {
    this.filename = filename;
    this.contents = contents;
  }

   @Override
  public byte[] getContents() {
    return contents;
  }

  @Override
   public String getFilename() {
    return filename;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CrashlyticsReport.FilesPayload.File) {
      CrashlyticsReport.FilesPayload.File that = (CrashlyticsReport.FilesPayload.File) o;
      // filename must be non-null, or equals and hashCode throw. Another FileData's array is read
      // directly; any other File's is read through getContents().
      return this.filename.equals(that.getFilename())
          && Arrays.equals(this.contents, that instanceof FileData ? ((FileData) that).contents : that.getContents());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.filename.hashCode();
    h$ *= 1000003;
    h$ ^= Arrays.hashCode(this.contents);
    return h$;
  }

  @Override
  public String toString() {
    return "File{" + "filename=" + filename + ", " + "contents=" + Arrays.toString(contents) + "}";
  }

}
