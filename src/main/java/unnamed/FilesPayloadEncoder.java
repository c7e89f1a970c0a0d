/*
 * Writes a FilesPayload into the DataEncoder context as two fields, "files" then "orgId", read
 * from the payload's getters. Other types make the casts throw.
 */
package unnamed;

import java.io.IOException;

public final class FilesPayloadEncoder implements ObjectEncoder {

  public static final FilesPayloadEncoder INSTANCE = new FilesPayloadEncoder();
  public static final FieldDescriptor FILES_KEY = FieldDescriptor.of("files");
  public static final FieldDescriptor ORG_ID_KEY = FieldDescriptor.of("orgId");

  @Override
  public void encode(Object value, Object ctx) throws IOException {
    CrashlyticsReport.FilesPayload payload = (CrashlyticsReport.FilesPayload) value;
    DataEncoder dataEncoder = (DataEncoder) ctx;
    dataEncoder.add(FILES_KEY, payload.getFiles());
    dataEncoder.add(ORG_ID_KEY, payload.getOrgId());
  }
}
