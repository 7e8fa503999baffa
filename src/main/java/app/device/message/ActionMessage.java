/*
 * Turns a two-byte action report into a named observer notification. parse stores the first byte
 * as ACDid and the second as ACDsubId. process looks the pair up and broadcasts the resulting name
 * through ObserverRegistry.getInstance() with no payload. Pairs without a match still broadcast
 * the bare prefix "Action-", and reset zeroes both bytes.
 */
package app.device.message;

import observer.ObserverRegistry;
import app.banknote.BanknoteUtil;

public final class ActionMessage implements Message2 {
    public byte ACDid;
    public byte ACDsubId;

    @Override
    public void process() {
        // Fallback name: any id or sub-id not matched below leaves it unchanged, so observers
        // receive "Action-" for unknown pairs.
        String notificationName = "Action-";
        switch (this.ACDid) {
            case 6:
                if (this.ACDsubId == 79) {
                    notificationName = "Action-acd_6_GET_DETECT_RESULT";
                    break;
                }
                break;
            case 1:
                switch (this.ACDsubId) {
                    // Bytes are signed, so negative cases match raw values 0x80 and above; for
                    // example, -127 is 0x81.
                    case -127:
                        notificationName = "Action-acdUPLOAD_NETWORK_FINISH";
                        break;
                    case 5:
                        notificationName = "Action-acdSEND_FIRMWARE_ACK";
                        break;
                    case 8:
                        notificationName = "Action-acdSEND_NETWORK_ACK";
                        break;
                    case -126:
                        notificationName = "Action-acdUPLOAD_NETWORK_ACK";
                        break;
                }
                break;
            case 2:
                if (this.ACDsubId == 23) {
                    notificationName = "Action-acdUPGRADE_LOCK_ACK";
                    break;
                }
                break;
            case 4:
                switch (this.ACDsubId) {
                    case 42:
                        notificationName = "Action-CLEAR_SUM";
                        break;
                    case 43:
                        notificationName = "Action-START_DATA_RETRIEVE";
                        break;
                    case 45:
                        notificationName = "Action-PC_CLEAR";
                        break;
                    case 46:
                        notificationName = "Action-SAVE_DATA";
                        break;
                }
                break;
            case 5:
                byte b = this.ACDsubId;
                // Sub-id -65 is handled by the else branch; 54 and -66 are the other two
                // recognised values for id 5.
                if (b != -65) {
                    if (b == 54) {
                        notificationName = "Action-PACKET_WRITE_FINISHED";
                        break;
                    } else if (b == -66) {
                        notificationName = "Action-LEON_RUN";
                        break;
                    }
                } else {
                    notificationName = "Action-LEON_END";
                    break;
                }
                break;
            case 21:
                byte b2 = this.ACDsubId;
                if (b2 == 19) {
                    notificationName = "Action-acd_d_DS_ONLINE_MODE";
                    break;
                } else if (b2 == 20) {
                    notificationName = "Action-acd_d_DS_ONLINE_OFF";
                    break;
                }
                break;
        }
        // Passing null data means observers get only the name, since the id pair itself is not
        // forwarded.
        ObserverRegistry.getInstance().notifyObservers((byte[]) null, notificationName);
        int i = BanknoteUtil.debugLevel;
    }

    @Override
    public void parse(byte[] data) {
        // Needs at least two bytes, because there is no length check here; a shorter array throws
        // ArrayIndexOutOfBoundsException. Any bytes after the second are ignored.
        this.ACDid = data[0];
        this.ACDsubId = data[1];
    }

    @Override
    public void reset() {
        this.ACDid = 0;
        this.ACDsubId = 0;
    }
}
