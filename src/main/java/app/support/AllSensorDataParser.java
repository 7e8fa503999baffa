/*
 * Decodes an all-sensor packet into a version byte, a two-byte header, a 40-byte payload block and
 * a table of 8-byte sensor entries. Observers read these from the public fields after
 * ParserBase.dispatch calls parsePayload and notifies them. The constructor runs reset, so a new
 * parser starts with an 18-slot sensor table of empty entries. reset runs again whenever a packet
 * is shorter than 7 bytes.
 */
package app.support;

import android.util.Log;

import app.banknote.BanknoteUtil;

public final class AllSensorDataParser extends ParserBase {
    public byte structVer;
    public final byte[] header = new byte[2];
    public byte[] payload = new byte[40];
    /**
     * The constructor's reset replaces this array, so the table actually holds 18 slots and
     * parsePayload fills up to 18 entries.
     */
    public SensorEntry[] sensors = new SensorEntry[14];

    public final class SensorEntry {
        public byte type;
        public final byte[] status = new byte[2];
        public final byte[] value = new byte[4];
    }

    public AllSensorDataParser() {
        reset();
    }

    @Override
    public final String getEventName2() {
        return "MassData-DS_ALL_SENSOR_DATA";
    }

    @Override
    public final void parsePayload(byte[] data) {
        if (data.length >= 7) {
            int i;
            this.structVer = data[0];
            Log.i("DS_Control", "DS_ALL_SENSOR_DATA structVer :" + ((int) this.structVer));
            // The version is a signed byte, so raw values 0x80 and up are negative and also take
            // this branch; versions 11 to 127 leave every field as it was.
            if (this.structVer <= (byte) 10) {
                i = 8;
                this.header[0] = data[1];
                this.header[1] = data[2];
                // bytes 3 to 7 are read but not kept
                byte b = data[3];
                b = data[4];
                b = data[5];
                b = data[6];
                b = data[7];
                int current;
                int index = 0;
                // Copies from offset 8 into the existing 40-byte payload array until it is full or
                // the data runs out; a 30-byte packet copies only 22 bytes, and the rest keep
                // their earlier values.
                while (true) {
                    byte[] payloadBytes = this.payload;
                    if (index >= payloadBytes.length || i >= data.length) {
                        break;
                    }
                    int next = i + 1;
                    payloadBytes[index] = data[i];
                    ++index;
                    i = next;
                }
                index = 0;
                try {
                    // each sensor entry takes 8 bytes
                    while (true) {
                        current = index;
                        // Entries start where the payload ended, at offset 48 for a full payload;
                        // a 64-byte packet yields entries at 48 and 56, and unfilled slots keep
                        // their earlier entries.
                        if (index >= this.sensors.length || i >= data.length) {
                            break;
                        }
                        this.sensors[index] = new SensorEntry();
                        byte skipped = data[i];
                        this.sensors[index].type = data[i + 1];
                        this.sensors[index].status[0] = data[i + 2];
                        this.sensors[index].status[1] = data[i + 3];
                        this.sensors[index].value[0] = data[i + 4];
                        this.sensors[index].value[1] = data[i + 5];
                        this.sensors[index].value[2] = data[i + 6];
                        int next = i + 8;
                        this.sensors[index].value[3] = data[i + 7];
                        index = current + 1;
                        i = next;
                        BanknoteUtil.bytesToInt16(this.sensors[current].status);
                        BanknoteUtil.bytesToInt32(this.sensors[current].value);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // A trailing entry shorter than 8 bytes ends up here, and the entries already
                    // stored are kept.
                    e.printStackTrace();
                    return;
                }
                return;
            }
            return;
        }
        reset();
    }

    public final void reset() {
        this.structVer = 0;
        this.header[0] = 0;
        this.header[1] = 0;
        this.payload = new byte[40];
        this.sensors = new SensorEntry[18];
        int index;
        for (index = 0; index < this.sensors.length; ++index) {
            this.sensors[index] = new SensorEntry();
        }
    }
}
