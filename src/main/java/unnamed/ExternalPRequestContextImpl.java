/*
 * Immutable value holding one nullable product id, with equality, hashing and text form based on
 * that id alone.
 */
package unnamed;

public final class ExternalPRequestContextImpl extends ExternalPRequestContext {

  public final Integer originAssociatedProductId;

  public ExternalPRequestContextImpl( Integer originAssociatedProductId) {
    this.originAssociatedProductId = originAssociatedProductId;
  }

  @Override
   public Integer getOriginAssociatedProductId() {
    return originAssociatedProductId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The other side's id is read through its getter, so any ExternalPRequestContext with an equal
    // id matches, and two null ids are equal.
    if (o instanceof ExternalPRequestContext) {
      ExternalPRequestContext that = (ExternalPRequestContext) o;
      return (this.originAssociatedProductId == null)
          ? (that.getOriginAssociatedProductId() == null)
          : this.originAssociatedProductId.equals(that.getOriginAssociatedProductId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null id adds 0, giving 1000003; id 0 also hashes to 0, so both give 1000003.
    h$ ^= (originAssociatedProductId == null) ? 0 : this.originAssociatedProductId.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "ExternalPRequestContext{" + "originAssociatedProductId=" + originAssociatedProductId + "}";
  }

}
