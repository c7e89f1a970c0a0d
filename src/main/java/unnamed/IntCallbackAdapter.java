/*
 * Passes each int given to zza straight to delegate.zzb, unchanged.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzaz;
import com.google.android.gms.internal.play_billing.zzp;

public final class IntCallbackAdapter extends zzaz {

  public final zzp delegate;

  public IntCallbackAdapter(zzp delegate) {
    this.delegate = delegate;
  }

  @Override
  public void zza(int value) {
    delegate.zzb(value);
  }
}
