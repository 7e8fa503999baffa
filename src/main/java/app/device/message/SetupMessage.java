/*
 * Turns a four-byte setup report into a named notification. parse takes an id, a sub-id and two
 * value bytes. process picks a name from the id and sub-id and broadcasts the two value bytes with
 * it through ObserverRegistry.getInstance(). The value bytes live in one two-element array that
 * parse and reset overwrite in place, so observers that keep it see it change on the next call.
 */
package app.device.message;

import observer.ObserverRegistry;
import app.banknote.BanknoteUtil;
import text.StringHelper;

import android.util.Log;

public final class SetupMessage implements Message2 {
    public byte ACDid;
    public byte ACDsubId;
    /**
     * Allocated once and never replaced, so the same array instance goes out with every
     * notification.
     */
    public byte[] data = new byte[2];

    @Override
    public void process() {
        String str = "Setup-";
        // Ids 22 to 38 share one sub-id table. Their names come from StringHelper.concat on the
        // sub-id and a suffix, which replaces str rather than appending to the "Setup-" prefix.
        if (this.ACDid >= 22 && this.ACDid <= 38) {
            switch (this.ACDsubId) {
                case 1:
                    str = StringHelper.concat(this.ACDsubId, "-VERSION_REPORT", new StringBuilder(""));
                    break;
                case 3:
                    str = StringHelper.concat(this.ACDsubId, "-RTN_DEVICE_BOOTMODE", new StringBuilder(""));
                    break;
                case 4:
                    str = StringHelper.concat(this.ACDsubId, "-SET_KUAN_SLAVE_ID", new StringBuilder(""));
                    break;
                case 6:
                    str = StringHelper.concat(this.ACDsubId, "-IO1_SET_RELAY", new StringBuilder(""));
                    break;
                case 7:
                    str = StringHelper.concat(this.ACDsubId, "-IO1_ST_REPORT", new StringBuilder(""));
                    break;
                case 8:
                    str = StringHelper.concat(this.ACDsubId, "-IO1_START_TRIG", new StringBuilder(""));
                    break;
                case 9:
                    str = StringHelper.concat(this.ACDsubId, "-IO1_TRIG_REPORT", new StringBuilder(""));
                    break;
                case 10:
                    str = StringHelper.concat(this.ACDsubId, "-IO1_SAFEGATE_REPORT", new StringBuilder(""));
                    break;
                case 11:
                    str = StringHelper.concat(this.ACDsubId, "-IO1_MOTOR_REPORT", new StringBuilder(""));
                    break;
            }
        } else if (this.ACDid == -56) {
            if (this.ACDsubId == 1) {
                str = str + "ErrorHandling-DS_NC7100";
            }
        } else if (this.ACDid == 1) {
            switch (this.ACDsubId) {
                case 11:
                    str = str + "MODE_SET";
                    break;
                case 12:
                    str = str + "ERR_STATUS";
                    break;
                case 14:
                    str = str + "scdDETERROR_CODE";
                    break;
                case 15:
                    str = str + "scdMOTOR_CAL_RESULT";
                    break;
                case 16:
                    str = str + "scdREPORT_PD100IN";
                    break;
                case 35:
                    str = str + "scd_1_MACHINE_TEST_REPORT";
                    break;
            }
        } else {
            if (this.ACDid == 8) {
                if (this.ACDsubId == 115) {
                    // The only id and sub-id pair that also writes an Android debug log line.
                    Log.d("ContentValues", "processData: CLEAR_POCKET_ERROR");
                    str = str + "CLEAR_POCKET_ERROR";
                }
            } else if (this.ACDid == 4) {
                switch (this.ACDsubId) {
                    case 43:
                        str = str + "CURRENCY_SET";
                        break;
                    case 48:
                        str = str + "PAPER_ERR_TOTAL";
                        break;
                }
            } else if (this.ACDid == 21) {
                switch (this.ACDsubId) {
                    case 82:
                        str = str + "DS_NC7100-POCKET_STATE_CHANGE";
                        break;
                    case 88:
                        str = str + "DS_NC7100-MACHINE_WARNING_REPORT";
                        break;
                    case 96:
                        str = str + "DS_NC7100-GET_MG_NUM";
                        break;
                }
            } else {
                // Only ids outside every branch reach here; a known id with an unknown sub-id
                // keeps the plain "Setup-" name instead.
                str = str + "unknown slaveDeviceId: " + this.ACDid;
            }
        }
        // data is never null here, so observers always receive two bytes, which are both zero
        // after reset.
        ObserverRegistry.getInstance().notifyObservers(this.data, str);
        int i = BanknoteUtil.debugLevel;
    }

    @Override
    public void parse(byte[] data) {
        // Short arrays reset all fields, unlike MassDataMessage and MultiMessage, which keep their
        // old state. Bytes past the fourth are ignored.
        if (data.length < 4) {
            reset();
            return;
        }
        this.ACDid = data[0];
        this.ACDsubId = data[1];
        // Copies into the existing array instead of allocating a new one.
        this.data[0] = data[2];
        this.data[1] = data[3];
    }

    @Override
    public void reset() {
        this.ACDid = (byte) 0;
        this.ACDsubId = (byte) 0;
        this.data[0] = 0;
        this.data[1] = 0;
    }
}
