package app.support;

/**
 * A note paid in, paid out or rejected (event Multi-MPCD_r_MultiPaperData): code (1 paid, 101 and up paid out
 * from drum code-100, else rejected), drum, amount (int32, low byte first), currency index, reject reason and
 * the two note-code bytes.
 */
public final class StatusState extends ParserBase {
    public int currency;
    public byte[] noteBytes = new byte[2];
    public char[] transactionId;
    public byte drum;
    public int code;
    public int rejectReason;
    public int amount;

    public int getAmount() {
        return amount;
    }

    @Override
    public final String getEventName2() {
        return "Multi-MPCD_r_MultiPaperData";
    }

    @Override
    public final void parsePayload(byte[] data) {
        code = data[0] & 255;
        drum = data[1];
        amount = (data[2] & 255) | (data[3] & 255) << 8 | (data[4] & 255) << 16 | (data[5] & 255) << 24;
        currency = data[6];
        rejectReason = data[7];
        noteBytes[0] = data[8];
        noteBytes[1] = data[9];
    }
}
