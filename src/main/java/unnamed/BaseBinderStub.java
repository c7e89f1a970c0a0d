/*
 * Abstract binder base for ServiceInterface implementations, passing null to its superclass
 * constructor.
 */
package unnamed;

import com.google.android.gms.internal.playcore_hsdp.zzb;

/** Base binder stub. */
public abstract class BaseBinderStub extends zzb implements ServiceInterface{
  public static final int FLAGS = 0;

  protected BaseBinderStub() {
    super(null);
  }

}
