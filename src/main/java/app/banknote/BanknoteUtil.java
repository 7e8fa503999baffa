package app.banknote;

/**
 * Reads the banknote recycler's little-endian numbers: a drum's denomination (three bytes, 0xFFFFFF
 * for the cash box) and its note count (a signed 16-bit number, negative when change notes are
 * missing).
 */
public final class BanknoteUtil {
    /** Read by the recycler's parsers and models where the device code kept its debug switches; never set. */
    public static int debugLevel;
    public static int marker;
    public static int state;
    public static int value;

    private BanknoteUtil() {
    }

    public static int getValue(byte[] bytes) {
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16;
    }

    public static int getCount(byte[] bytes) {
        return bytesToInt16(bytes);
    }

    public static int toDenomination(byte[] bytes) {
        return getValue(bytes);
    }

    public static int toCount(byte[] bytes) {
        return bytesToInt16(bytes);
    }

    public static int bytesToInt16(byte[] bytes) {
        return (short) ((bytes[0] & 0xff) | (bytes[1] & 0xff) << 8);
    }

    public static int bytesToInt32(byte[] bytes) {
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }
}
