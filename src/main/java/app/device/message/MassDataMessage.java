/*
 * Turns a bulk-data frame into a named notification. parse takes the first byte as ACDid and
 * copies everything from the third byte on into data. process maps ACDid to a "MassData-" name and
 * broadcasts it, together with that copy, through ObserverRegistry.getInstance(). For example,
 * bytes 20, 3, a, b, c give ACDid 20, data a, b, c and the name "MassData-CURRENCY_COMBO".
 */
package app.device.message;

import observer.ObserverRegistry;
import app.banknote.BanknoteUtil;

public final class MassDataMessage implements Message2 {
    public byte ACDid;
    public byte[] data;

    @Override
    public void process() {
        String notificationName;
        switch (this.ACDid) {
            // Negative cases match raw byte values of 0x80 and above, because byte is signed.
            case -55:
                notificationName = "MassData-MSD_r_DsMachineInfo";
                break;
            case -52:
                notificationName = "MassData-msd_s_DsOSInfo";
                break;
            case -50:
                notificationName = "MassData-msd_r_DsPocketCapacityInfo";
                break;
            case 5:
                notificationName = "MassData-PAPER_REQ";
                break;
            case 6:
                notificationName = "MassData-MACHINE_REQ";
                break;
            case 10:
                notificationName = "MassData-DEVICE_EXPORT_DATE";
                break;
            case 14:
                notificationName = "MassData-SERIAL_NO_SET";
                break;
            case 20:
                notificationName = "MassData-CURRENCY_COMBO";
                break;
            case 31:
                notificationName = "MassData-mdcdSEND_MONEY_INFO";
                break;
            case 32:
                notificationName = "MassData-mdcdIRCALIBRATION_RESULT";
                break;
            case 33:
                notificationName = "MassData-NEW_CURRENCY_COMBO";
                break;
            case 35:
                notificationName = "MassData-mdcdSEND_TOTAL_MONEY_INFO";
                break;
            case 36:
                notificationName = "MassData-mdcdGETCURR_NATION";
                break;
            case 37:
                notificationName = "MassData-mdcdREPORTDACVALUE";
                break;
            case 38:
                notificationName = "MassData-QC_DATA_SETTING";
                break;
            case 39:
                notificationName = "MassData-SENSOR_STATUS_TABLE";
                break;
            case 44:
                notificationName = "MassData-SHOW_PAPER_REQ";
                break;
            case 48:
                notificationName = "MassData-MASS_DATA_KUAN_IO";
                break;
            case 49:
                notificationName = "MassData-DS_CURRENCY_INFO";
                break;
            case 51:
                notificationName = "MassData-DS_ALL_SENSOR_DATA";
                break;
            case 52:
                notificationName = "MassData-QC_AUTO_DATA";
                break;
            case 55:
                notificationName = "MassData-QC_CAL_DATA";
                break;
            case 57:
                notificationName = "MassData-MODULE_DATA";
                break;
            case 60:
                notificationName = "MassData-TALE_NOTES";
                break;
            case 61:
                notificationName = "MassData-TALE_NOTES_STS";
                break;
            case 62:
                notificationName = "MassData-GUI_DATA";
                break;
            case 102:
                notificationName = "MassData-msd_r_SEND_BACKUP_DATA";
                break;
            case 103:
                notificationName = "MassData-msd_r_SOLENOID_TIME_INFO";
                break;
            default:
                // Unrecognised ids are embedded as a signed decimal, so a raw 0xFF appears as -1.
                notificationName = "MassData-unknown Id: " + this.ACDid;
                break;
        }
        // Observers receive the array built by parse, or null after reset or before any parse of
        // at least two bytes.
        ObserverRegistry.getInstance().notifyObservers(this.data, notificationName);
        int i = BanknoteUtil.debugLevel;
    }

    @Override
    public void parse(byte[] data) {
        // Arrays under two bytes return early without calling reset, so ACDid and data keep
        // whatever an earlier parse left.
        if (data.length < 2) {
            return;
        }
        this.ACDid = data[0];
        byte b = data[1];
        // Exactly two bytes yields an empty array rather than null.
        this.data = new byte[data.length - 2];
        int idx = 0;
        // idx runs in step with i and always stays two behind it, so data[idx] receives data[i].
        for (int i = 2; i < data.length; i++) {
            this.data[idx] = data[i];
            idx++;
        }
    }

    @Override
    public void reset() {
        // Clearing to 0 means that a later process without a new parse reports "MassData-unknown
        // Id: 0".
        this.ACDid = (byte) 0;
        this.data = null;
    }
}
