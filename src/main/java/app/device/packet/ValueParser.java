/*
 * Decodes a packet of at least four bytes into the single int value and notifies observers;
 * shorter packets are logged and leave value unchanged.
 */
package app.device.packet;

import android.util.Log;

import codec.ByteDecoder;

import java.util.Observable;

public final class ValueParser extends Observable {
    public int value = 0;

    public final void parse(byte[] data) {
        int dataSize = data.length;
        int size = 4;
        if (dataSize < size) {
            Log.w("a", "parsing error, data size too small: " + dataSize);
            return;
        }

        this.value = ByteDecoder.decodeInt(data);
        this.setChanged();
        this.notifyObservers();
    }
}
