/*
 * Encodes a ClientMetrics value by adding its metrics under the "clientMetrics" field of the
 * DataEncoder given as context. Other types make the casts throw.
 */
package unnamed;

import java.io.IOException;

public final class ClientMetricsEncoder implements ObjectEncoder {

  public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
  public static final FieldDescriptor CLIENT_METRICS_KEY = FieldDescriptor.of("clientMetrics");

  @Override
  public void encode(Object value, Object ctx) throws IOException {
    ClientMetrics metrics = (ClientMetrics) value;
    DataEncoder dataEncoder = (DataEncoder) ctx;
    dataEncoder.add(CLIENT_METRICS_KEY, metrics.getMetrics());
  }
}
