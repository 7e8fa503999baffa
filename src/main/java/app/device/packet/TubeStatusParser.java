/*
 * Decodes a tube status packet into three ints and notifies observers without an argument.
 */
package app.device.packet;

import android.util.Log;

import codec.ByteDecoder;

import java.util.Observable;

public final class TubeStatusParser extends Observable {
    public int code;
    public int tubeId;
    public int qty;

    /**
     * Reads code from bytes 0–3, tube id from 4–7 and quantity from 8–11, each through the same
     * 4-byte buffer; bytes past 12 are ignored, and shorter input leaves all three fields
     * unchanged.
     */
    public final void parse(byte[] data) {
        int dataSize = data.length;
        if (dataSize < 12) {
            Log.w("f", "parsing error, data size too small: " + dataSize);
            return;
        }
        byte[] buf = new byte[4];
        for (int i = 0; i < 4; i++) {
            buf[i] = data[i];
        }

        this.code = ByteDecoder.decodeInt(buf);
        for (int i = 0; i < 4; i++) {
            buf[i] = data[i + 4];
        }

        this.tubeId = ByteDecoder.decodeInt(buf);
        for (int i = 0; i < 4; i++) {
            buf[i] = data[i + 8];
        }

        this.qty = ByteDecoder.decodeInt(buf);
        Log.d("f", "parsing, code: " + this.code + " / tube id: " + this.tubeId + " / qty: " + this.qty);
        this.setChanged();
        this.notifyObservers();
    }
}
