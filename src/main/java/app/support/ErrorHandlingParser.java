/*
 * Reads a 16-bit error code from the start of each error-handling packet with
 * BanknoteUtil.bytesToInt16, for observers to read after dispatch.
 */
package app.support;

import app.banknote.BanknoteUtil;

public final class ErrorHandlingParser extends ParserBase {
    public int errorCode;

    public ErrorHandlingParser() {
        super();
        this.errorCode = 0;
    }

    @Override
    public final String getEventName2() {
        return "Setup-ErrorHandling-DS_NC7100";
    }

    @Override
    public final void parsePayload(byte[] data) {
        this.errorCode = BanknoteUtil.bytesToInt16(data);
    }
}
