/*
 * Stores the first two packet bytes as the pocket state and pocket index for observers; both are
 * signed, so a raw 0xFF becomes -1.
 */
package app.support;

import app.banknote.BanknoteUtil;

public final class PocketStateParser extends ParserBase {
    public int pocketState;
    public int pocketIndex;

    public PocketStateParser() {
        super();
        this.pocketState = 0;
        this.pocketIndex = 0;
    }

    @Override
    public final String getEventName2() {
        return "Setup-DS_NC7100-POCKET_STATE_CHANGE";
    }

    @Override
    public final void parsePayload(byte[] data) {
        this.pocketState = data[0];
        this.pocketIndex = data[1];
        int marker = BanknoteUtil.marker;
    }
}
