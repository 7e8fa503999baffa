/*
 * Decodes pocket capacities for structure version 1 only: byte 1 gives the count, and each
 * capacity follows from offset 2 as a 4-byte value converted by BanknoteUtil.bytesToInt32. Other
 * versions leave packetCount and capacities as they were after the previous packet.
 */
package app.support;

import android.util.Log;

import app.banknote.BanknoteUtil;

public final class PocketCapacityParser extends ParserBase {
    public byte structVersion;
    public byte packetCount;
    public int[] capacities;
    public final String tag = this.getClass().getSimpleName();

    @Override
    public final String getEventName2() {
        return "MassData-msd_r_DsPocketCapacityInfo";
    }

    @Override
    public final void parsePayload(byte[] payload) {
        String tag = this.tag;
        try {
            Log.i(tag, "data : " + payload.length);
            this.structVersion = payload[0];
            Log.i(tag, "stVer : " + ((int) this.structVersion));
            if (this.structVersion == 1) {
                this.packetCount = payload[1];
                // A fresh 18-slot array is made each time, so slots past packetCount stay 0. A
                // count above 18 or a short packet throws into the catch below, and the capacities
                // read so far are kept.
                this.capacities = new int[18];
                Log.i(tag, "pktNum : " + ((int) this.packetCount));
                int pos = 2;
                // each pocket capacity takes 4 bytes
                for (int j = 0; j < this.packetCount; j++) {
                    byte[] bytes = new byte[]{payload[pos], payload[pos + 1], payload[pos + 2], payload[pos + 3]};
                    pos += 4;
                    this.capacities[j] = BanknoteUtil.bytesToInt32(bytes);
                    Log.i(tag, "pktCapacity : " + this.capacities[j]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
