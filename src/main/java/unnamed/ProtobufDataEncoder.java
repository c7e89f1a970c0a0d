/*
 * Writes field values into output in protobuf wire format. Each value is preceded by a varint key
 * (tag << 3) | wire type, and the tag comes from the field's Protobuf property. add dispatches on
 * the value's type: strings and byte arrays are length-delimited, doubles and floats are
 * little-endian fixed-width, other numbers and booleans go through encodeLong and encodeInt,
 * collections become repeated fields, and maps become one entry message each. Other objects go to
 * a registered ObjectEncoder or ValueEncoder, to an enum number, or to the fallback encoder.
 * Nested objects are encoded twice, first into a counting stream to learn the length prefix;
 * output is swapped during that pass, so one instance serves one encoding at a time.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes the values of {@code FieldDescriptor}s in the protobuf wire format.
 */
public final class ProtobufDataEncoder implements DataEncoder {

  public static final Charset UTF_8 = Charset.forName("UTF-8");

  /**
   * Replaced by a counting stream during encodeWithEncoder's first pass and restored afterward.
   */
  public OutputStream output;
  public final HashMap objectEncoders;
  public final HashMap valueEncoders;
  public final ObjectEncoder<Object> fallbackEncoder;

  public static final FieldDescriptor keyField;
  public static final FieldDescriptor valueField;
  /** Encoder used for the entries of map values. */
  public static final MapEntryEncoder entryEncoder;

  static {
    // keyField and valueField get tags 1 and 2, the field numbers protobuf uses for a map entry's
    // key and value.
    HashMap keyProperties = new HashMap<>();
    keyProperties.put(Protobuf.class, new TaggedProtobuf(1));
    keyField = new FieldDescriptor("key", Collections.unmodifiableMap(new HashMap<>(keyProperties)));
    HashMap valueProperties = new HashMap<>();
    valueProperties.put(Protobuf.class, new TaggedProtobuf(2));
    valueField = new FieldDescriptor("value", Collections.unmodifiableMap(new HashMap<>(valueProperties)));
    entryEncoder = new MapEntryEncoder(1);
  }

  /**
   * One context instance is reused for every ValueEncoder call; add resets its fields before each
   * use.
   */
  public final ValueEncoderContext valueContext = new ValueEncoderContext(this);

  public ProtobufDataEncoder(
          ByteArrayOutputStream output,
          HashMap objectEncoders,
          HashMap valueEncoders,
          ObjectEncoder fallbackEncoder) {
    this.output = output;
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  public static int getTag(FieldDescriptor field) {
    Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
    if (protobuf != null) {
      return protobuf.tag();
    }
    throw new EncodingException("Field has no @Protobuf config");
  }

  @Override
  public DataEncoder add(FieldDescriptor field, Object value) throws IOException {
    add(field, value, true);
    return this;
  }

  @Override
  public DataEncoder addBoolean(FieldDescriptor field, boolean value) throws IOException {
    // addBoolean writes false as 0, which the skipDefault of true then drops, so only true appears
    // on the wire.
    encodeInt(field, value ? 1 : 0, true);
    return this;
  }

  @Override
  public DataEncoder addInt(FieldDescriptor field, int value) throws IOException {
    encodeInt(field, value, true);
    return this;
  }

  @Override
  public DataEncoder addDouble(FieldDescriptor field, double value) throws IOException {
    encodeDouble(field, value, true);
    return this;
  }

  @Override
  public DataEncoder addLong(FieldDescriptor field, long value) throws IOException {
    encodeLong(field, value, true);
    return this;
  }

  public void encodeDouble(FieldDescriptor field, double value, boolean skipDefault)
      throws IOException {
    // Negative zero also equals 0 and is skipped, while NaN never equals 0 and is always written.
    if (skipDefault && value == 0) {
      return;
    }

    // For tag 3 the key is 3 << 3 | 1 = 25, one byte, followed by the 8 little-endian bytes of the
    // double.
    writeVarInt32((getTag(field) << 3) | WIRETYPE_FIXED64);
    output.write(
        ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(value).array());
  }

  public void encodeInt(FieldDescriptor field, int value, boolean skipDefault)
      throws IOException {
    if (skipDefault && value == 0) {
      return;
    }

    Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
    if (protobuf != null) {
      switch (protobuf.intEncoding().ordinal()) {
        case 0: // default
          writeVarInt32(protobuf.tag() << 3);
          // A negative int is written as its unsigned 32-bit pattern, so -1 becomes FF FF FF FF
          // 0F, five bytes.
          writeVarInt32(value);
          break;
        case 1: // signed
          writeVarInt32(protobuf.tag() << 3);
          // Zigzag encoding
          writeVarInt32((value << 1) ^ (value >> 31));
          break;
        case 2: // fixed
          // Wire type 5 is followed by exactly 4 little-endian bytes.
          writeVarInt32((protobuf.tag() << 3) | WIRETYPE_FIXED32);
          output.write(
              ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
          break;
      }
      return;
    }
    throw new EncodingException("Field has no @Protobuf config");
  }

  public void encodeLong(FieldDescriptor field, long value, boolean skipDefault)
      throws IOException {
    if (skipDefault && value == 0) {
      return;
    }

    Protobuf protobuf = (Protobuf) field.properties.get(Protobuf.class);
    if (protobuf != null) {
      switch (protobuf.intEncoding().ordinal()) {
        case 0: // default
          writeVarInt32(protobuf.tag() << 3);
          writeVarInt64(value);
          break;
        case 1: // signed
          writeVarInt32(protobuf.tag() << 3);
          // Zigzag encoding.
          writeVarInt64((value << 1) ^ (value >> 63));
          break;
        case 2: // fixed
          writeVarInt32((protobuf.tag() << 3) | WIRETYPE_FIXED64);
          output.write(
              ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array());
          break;
      }
      return;
    }
    throw new EncodingException("Field has no @Protobuf config");
  }

  public void add(FieldDescriptor field, Object value, boolean skipDefault)
      throws IOException {
    // Null is never written, whatever skipDefault says.
    if (value == null) {
      return;
    }

    if (value instanceof CharSequence) {
      CharSequence sequence = (CharSequence) value;
      if (skipDefault && sequence.length() == 0) {
        return;
      }
      writeVarInt32((getTag(field) << 3) | WIRETYPE_LENGTH_DELIMITED);
      byte[] bytes = sequence.toString().getBytes(UTF_8);
      // The length prefix counts UTF-8 bytes, not chars: "é" is one char but two bytes.
      writeVarInt32(bytes.length);
      output.write(bytes);
    } else if (value instanceof Collection) {
      Collection<?> collection = (Collection<?>) value;
      for (Object element : collection) {
        // Elements are written with skipDefault false, so zeros and empty strings inside a
        // collection are kept; an empty collection writes nothing at all.
        add(field, element, false);
      }
    } else if (value instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) value;
      for (Map.Entry<?, ?> entry : map.entrySet()) {
        // Each entry becomes its own length-delimited message under this field's tag, again
        // keeping default values.
        encodeWithEncoder(entryEncoder, field, entry, false);
      }
    } else if (value instanceof Double) {
      encodeDouble(field, (double) value, skipDefault);
    } else if (value instanceof Float) {
      float floatValue = (float) value;
      if (skipDefault && floatValue == 0) {
        return;
      }
      writeVarInt32((getTag(field) << 3) | WIRETYPE_FIXED32);
      output.write(
          ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
    } else if (value instanceof Number) {
      encodeLong(field, ((Number) value).longValue(), skipDefault);
    } else if (value instanceof Boolean) {
      // Unlike addBoolean, this path honours the caller's skipDefault, so a false inside a
      // collection is still written.
      encodeInt(field, ((Boolean) value).booleanValue() ? 1 : 0, skipDefault);
    } else if (value instanceof byte[]) {
      byte[] bytes = (byte[]) value;
      if (skipDefault && bytes.length == 0) {
        return;
      }
      writeVarInt32((getTag(field) << 3) | WIRETYPE_LENGTH_DELIMITED);
      writeVarInt32(bytes.length);
      output.write(bytes);
    } else {
      // Lookup is by exact class, so a subclass of a registered type does not match;
      // ObjectEncoders win over ValueEncoders.
      ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(value.getClass());
      if (objectEncoder != null) {
        encodeWithEncoder(objectEncoder, field, value, skipDefault);
        return;
      }
      ValueEncoder valueEncoder = (ValueEncoder) valueEncoders.get(value.getClass());
      if (valueEncoder != null) {
        valueContext.encoded = false; // reset
        valueContext.field = field;
        valueContext.skipDefault = skipDefault;
        valueEncoder.encode(value, valueContext);
        return;
      }
      if (value instanceof IntEnumValue) {
        // Both enum paths pass skipDefault as true, so a number or ordinal of 0 is never written.
        // IntEnumValue is checked first, so getNumber takes precedence over the ordinal.
        encodeInt(field, ((IntEnumValue) value).getNumber(), true);
        return;
      } else if (value instanceof Enum) {
        encodeInt(field, ((Enum<?>) value).ordinal(), true);
        return;
      }
      encodeWithEncoder(fallbackEncoder, field, value, skipDefault);
    }
  }

  public void encodeWithEncoder(
      ObjectEncoder objectEncoder, FieldDescriptor field, Object value, boolean skipDefault)
      throws IOException {
    // Encodes once into a counting stream to learn the length prefix.
    CountingOutputStream os = new CountingOutputStream();
    os.count = 0L;
    final long length;
    try {
      // The encoder writes through this instance, so swapping output routes its bytes to the
      // counter; the finally block restores output even if encoding throws.
      OutputStream prev = output;
      output = os;
      try {
        objectEncoder.encode(value, this);
      } finally {
        output = prev;
      }
      length = os.count;
    } catch (Throwable t) {
      try {
        os.close();
      } catch (Throwable t2) {
        t.addSuppressed(t2);
      }
      throw t;
    }
    os.close();
    // A nested value that encodes to zero bytes is dropped only when skipping defaults; otherwise
    // its key and a length of 0 are still written.
    if (skipDefault && length == 0) {
      return;
    }
    writeVarInt32((getTag(field) << 3) | WIRETYPE_LENGTH_DELIMITED);
    writeVarInt64(length);
    // The second pass writes the real bytes; it must produce exactly as many bytes as the counting
    // pass, or the length prefix will not match.
    objectEncoder.encode(value, this);
  }

  public void writeVarInt32(int v) throws IOException {
    while (true) {
      // Emits 7 bits per byte, low group first, with the high bit set on every byte but the last:
      // 300 becomes AC 02.
      if ((v & ~0x7F) == 0) {
        output.write(v & 0x7F);
        return;
      } else {
        output.write((v & 0x7F) | 0x80);
        // The unsigned shift makes a negative value end after five bytes instead of looping on
        // copied sign bits.
        v = v >>> 7;
      }
    }
  }

  public void writeVarInt64(long v) throws IOException {
    while (true) {
      if ((v & ~0x7FL) == 0) {
        output.write((int) v & 0x7F);
        return;
      } else {
        output.write(((int) v & 0x7F) | 0x80);
        // The 64-bit form needs up to ten bytes, which a negative long always uses.
        v = v >>> 7;
      }
    }
  }

  /**
   * Wire type 0, varint, has no constant: it is the bare tag << 3 written by the int and long
   * paths.
   */
  private static final int WIRETYPE_FIXED64 = 1;
  private static final int WIRETYPE_LENGTH_DELIMITED = 2;
  private static final int WIRETYPE_FIXED32 = 5;
}
