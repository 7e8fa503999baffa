/*
 * Copies the first ten bytes of a packet into slotData and notifies observers; shorter packets are
 * logged and leave the previous bytes unchanged.
 */
package app.device.packet;

import android.util.Log;

import java.util.Observable;

public final class SlotDataParser extends Observable {
    public final byte[] slotData = new byte[10];

    public final void parse(byte[] data) {
        int dataSize = data.length;
        if (dataSize < 10) {
            Log.w("i", "parsing error, data size too small: " + dataSize);
            return;
        } else {
            System.arraycopy(data, 0, this.slotData, 0, 10);
            this.setChanged();
            this.notifyObservers();
            return;
        }
    }
}
