package app.support;

/** The recycler's deposit file (event Multi-MPCD_DepositFile): its raw bytes, which DspLogCapture writes to the day's dsp log. */
public final class CashboxCounter extends ParserBase {
    public byte[] data = new byte[0];

    @Override
    public final String getEventName2() {
        return "Multi-MPCD_DepositFile";
    }

    @Override
    public final void parsePayload(byte[] data) {
        this.data = data;
    }
}
