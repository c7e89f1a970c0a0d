/*
 * Passes callable-reference details to the superclass, with the no-receiver marker, a given
 * receiver, or values taken from a declaration container.
 */
package unnamed;

public class CallableReferenceImpl extends CallableReference {
   public CallableReferenceImpl(int arity, Class<?> jClass, String name, String signature, int flags) {
      super(arity, CallableNoReceiver.NO_RECEIVER, jClass, name, signature, flags);
   }

   public CallableReferenceImpl(int arity, Object receiver, Class<?> jClass, String name, String signature, int flags) {
      super(arity, receiver, jClass, name, signature, flags);
   }

   public CallableReferenceImpl(int arity, DeclarationContainer owner, String name, String signature) {
      // Flags become 1 when owner is not a KotlinClass and 0 when it is. A non-ClassBasedContainer
      // owner makes the cast throw.
      this(arity, ((ClassBasedContainer)owner).getJClass(), name, signature, owner instanceof KotlinClass ^ true ? 1 : 0);
   }
}
