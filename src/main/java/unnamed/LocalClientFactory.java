/*
 * Client builder that casts its options to LocalClientOptions and then throws rather than
 * returning a client.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/** Client builder whose {@link #buildClient} always throws. */
public final class LocalClientFactory extends ServiceApi.ClientBuilder {
  @Override
  public final ServiceApi.Client buildClient(
      Context context,
      Looper looper,
      ClientConfig clientSettings,
      Object object,
      ClientListeners.ConnectedCallback callbacks,
      ClientListeners.FailureListener failedListener) {
  // A non-matching options type fails here with ClassCastException.
  LocalClientOptions settings = (LocalClientOptions) object;
  throw null;
  }
}
