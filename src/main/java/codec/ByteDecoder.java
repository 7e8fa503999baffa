/*
 * Reads little-endian numbers, where byte 0 is the lowest. Masking each byte with 0xff stops sign
 * extension.
 */
package codec;

import java.text.DecimalFormat;

/** Decodes the coin module's little-endian numbers and formats its amounts. */
public final class ByteDecoder {
    public static final DecimalFormat format = new DecimalFormat("0.00");

    private ByteDecoder() {
    }

    public static short decodeShort(byte[] data) {
        // Needs at least two bytes; {0x34, 0x12} gives 0x1234.
        return (short) ((data[0] & 0xff) | (data[1] & 0xff) << 8);
    }

    public static int decodeInt(byte[] data) {
        return (data[0] & 0xff) | (data[1] & 0xff) << 8 | (data[2] & 0xff) << 16 | (data[3] & 0xff) << 24;
    }
}
