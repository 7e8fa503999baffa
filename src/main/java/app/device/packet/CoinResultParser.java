/*
 * Decodes one coin result packet into public fields, then notifies observers without an argument
 * so they read those fields. Parsing reads fixed offsets checked against a caller-given length
 * rather than the array's own length. It fills the voltage peak arrays only when the longer form
 * of the packet is present and builds a single log line that names the result code.
 */
package app.device.packet;

import android.util.Log;

import codec.ByteDecoder;
import nation.CountryCodeMapper;

import java.math.BigDecimal;
import java.util.Observable;

public final class CoinResultParser extends Observable {
    public byte result;
    public int startTick;
    public int endTick;
    public int tickLength;
    public String nation;
    /**
     * These three-byte arrays are reused across parses; the peak arrays are zeroed when a packet
     * lacks them, so values from an earlier packet are not kept.
     */
    public final byte[] rawData = new byte[3];
    public final byte[] volPeakCount = new byte[3];
    public final byte[] volPeakLength = new byte[3];

    /**
     * dataSize must not exceed data.length, since reads are indexed on its basis. Layout: result
     * at 0, start, end and length ticks as 4-byte ints at 1, 5 and 9, raw data at 13–15. Under 28
     * bytes nothing changes and observers are not told.
     */
    public final void parse(int dataSize, byte[] data) {
        // check length
        if (dataSize < 28) {
            Log.w("c", "parsing error, data size too small: " + dataSize);
            return;
        }

        byte[] startTickBytes = new byte[4];
        byte[] endTickBytes = new byte[4];
        byte[] tickLengthBytes = new byte[4];
        int pos = 0;
        this.result = data[pos];
        pos++;

        for (int i = 0; i < 4; i++) {
            startTickBytes[i] = data[pos];
            pos++;
        }
        this.startTick = ByteDecoder.decodeInt(startTickBytes);

        for (int i = 0; i < 4; i++) {
            endTickBytes[i] = data[pos];
            pos++;
        }
        this.endTick = ByteDecoder.decodeInt(endTickBytes);

        for (int i = 0; i < 4; i++) {
            tickLengthBytes[i] = data[pos];
            pos++;
        }
        this.tickLength = ByteDecoder.decodeInt(tickLengthBytes);

        for (int i = 0; i < 3; i++) {
            this.rawData[i] = data[pos];
            pos++;
        }

        // pos is 16 here: nation is byte 16, the denomination bytes are 20 and 21, and power is
        // byte 22; the denomination and power only reach the log, not any field.
        this.nation = CountryCodeMapper.map(data[pos]);
        // denomination and power follow four bytes after the nation
        byte[] denoBytes = {data[pos + 4], data[pos + 5]};
        byte power = data[pos + 6];
        short decodedShort = ByteDecoder.decodeShort(denoBytes);
        new BigDecimal(decodedShort).movePointLeft(power);

        if (dataSize >= 34) {
            // Jumps from 16 to 28, so peak counts take bytes 28–30 and peak lengths 31–33, which
            // is why 34 bytes are required.
            pos += 12;

            for (int i = 0; i < 3; i++) {
                this.volPeakCount[i] = data[pos];
                pos++;
            }

            for (int i = 0; i < 3; i++) {
                this.volPeakLength[i] = data[pos];
                pos++;
            }
        } else {
            for (int i = 0; i < 3; i++) {
                this.volPeakCount[i] = 0;
                this.volPeakLength[i] = 0;
            }
        }

        String coinResult;
        StringBuilder builder = (new StringBuilder()).append("coinResult: ");
        // Codes 0 and 71 to 77 get a label for the log; any other code logs an empty label, but
        // the packet is still published.
        switch (this.result) {
            case 0:
                coinResult = "CRR_NO_ERR";
                break;
            case 71:
                coinResult = "CRR_NO_MATCHES";
                break;
            case 72:
                coinResult = "CRR_TOO_CLOSE";
                break;
            case 73:
                coinResult = "CRR_PATH_BUSY";
                break;
            case 74:
                coinResult = "CRR_MODULE_DISABLE";
                break;
            case 75:
                coinResult = "CRR_SETTING_ERR";
                break;
            case 76:
                coinResult = "CRR_SAMPLE_DATA";
                break;
            case 77:
                coinResult = "CRR_DOUBLE_COIN";
                break;
            default:
                coinResult = "";
        }

        Log.i("c", builder.append(coinResult).append(", startTick: ").append(this.startTick).append(", endTick: ").append(this.endTick).append(", tickLength: ").append(this.tickLength).append(", nation: ").append(this.nation).append(", deno: ").append(denoBytes[0] & 0xff).append(",").append(denoBytes[1] & 0xff).append(", power: ").append(power).append(", rawData: ").append(this.rawData[0] & 0xff).append(",").append(this.rawData[1] & 0xff).append(",").append(this.rawData[2] & 0xff).append(", volPeakCount: ").append(this.volPeakCount[0] & 0xff).append(",").append(this.volPeakCount[1] & 0xff).append(",").append(this.volPeakCount[2] & 0xff).append(", volPeakLength: ").append(this.volPeakLength[0] & 0xff).append(",").append(this.volPeakLength[1] & 0xff).append(",").append(this.volPeakLength[2] & 0xff).toString());
        this.setChanged();
        this.notifyObservers();
    }
}
