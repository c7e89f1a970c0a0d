/*
 * Serializer that also reports its size and metadata and writes itself to a ProtoWriter.
 */
package unnamed;

import java.io.IOException;

public interface StreamableMessage extends Serializer {
    int getSize();
    ProtoCodec.Metadata getMetadata();
    void writeTo(ProtoWriter protoWriter) throws IOException;
}
