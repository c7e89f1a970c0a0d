/*
 * Makes a random 22-character identifier from a random UUID. The high four bits of the first byte
 * are forced to 0111 before URL-safe Base64 encoding.
 */
package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class FidGenerator {
    public static final byte VERSION_BITS = Byte.parseByte("01110000", 2);
    public static final byte VERSION_MASK = Byte.parseByte("00001111", 2);

    public static String generateFid() {
        UUID randomUUID = UUID.randomUUID();
        // 17 bytes: the UUID's 16 plus one slot for the saved first byte.
        ByteBuffer wrap = ByteBuffer.wrap(new byte[17]);
        wrap.putLong(randomUUID.getMostSignificantBits());
        wrap.putLong(randomUUID.getLeastSignificantBits());
        byte[] array = wrap.array();
        // Keep the original first byte at the end before overwriting its high bits
        array[16] = array[0];
        byte b2 = VERSION_MASK;
        // Keeps the low four bits and sets the top four to 0111, so 0xA3 becomes 0x73.
        array[0] = (byte) ((array[0] & b2) | VERSION_BITS);
        // 11 = URL_SAFE | NO_WRAP | NO_PADDING
        return new String(Base64.encode(array, 11), Charset.defaultCharset()).substring(0, 22);
    }
}
