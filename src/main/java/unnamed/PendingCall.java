package unnamed;

import com.google.android.gms.internal.ads.zzfrg;
import com.google.common.util.concurrent.ListenableFuture;

/** Pairs a response with its future. */
public abstract class PendingCall {

  public abstract zzfrg getResponse();

  /**
   * Subclasses supply both the response and the future; this class holds neither.
   */
  public abstract ListenableFuture getFuture();
}
