/*
 * Decodes a coin status packet into per-tube counts, enable flags and installed bits, then
 * notifies observers without an argument. The enable flags start at 1 in the constructor and are
 * overwritten only by bytes the packet actually carries, so a packet that stops early keeps
 * earlier or default flags for the remaining tubes.
 */
package app.device.packet;

import android.text.TextUtils;
import android.util.Log;

import codec.ByteDecoder;

import java.util.ArrayList;
import java.util.Observable;

public final class CoinStatusParser extends Observable {
    public final byte[] coinNumbers = new byte[10];
    public final byte[] tubeEnabled;
    public final byte[] motorEnabled;
    public final int[] installed;
    public short installBits;
    public byte status;

    public CoinStatusParser() {
        this.tubeEnabled = new byte[10];
        this.motorEnabled = new byte[10];
        this.installed = new int[10];

        // 0 -> disable, 1 -> enable
        for (int i = 0; i < this.tubeEnabled.length; i++) {
            this.tubeEnabled[i] = 1;
        }

        for (int i = 0; i < this.motorEnabled.length; i++) {
            this.motorEnabled[i] = 1;
        }
    }

    /**
     * Layout: status at 0, bytes 1–3 skipped, installed bit mask at 4–5, bytes 6–7 passed over,
     * coin numbers at 8–17, tube flags at 18–27, motor flags from 28. The 28-byte minimum covers
     * everything up to the tube flags, and motor flags are read one by one while bytes remain.
     */
    public final void parse(byte[] data) {
        int dataLength = data.length;
        if (dataLength < 28) {
            Log.w("h", "parsing error, data size too small: " + dataLength);
            return;
        } else {
            int pos = 0;
            this.status = (byte)((data)[pos]);
            ++pos;
            ++pos;
            ++pos;
            ++pos;

            byte[] buf = new byte[2];
            buf[0] = (byte) ((data)[pos]);
            ++pos;
            buf[1] = (byte) ((data)[pos]);
            ++pos;

            this.installBits = ByteDecoder.decodeShort(buf);

            buf[0] = (byte)((data)[pos]);
            ++pos;
            buf[1] = (byte)((data)[pos]);
            ++pos;

            ByteDecoder.decodeShort(buf);

            for (int i = 0; i < 10; i++) {
                int byteIndex = i / 8;
                int bitIndex = i % 8;
                if (byteIndex > 2) {
                    this.installed[i] = -1;
                } else {
                    // Bit i of the mask, lowest first, marks tube i installed: a mask of 5 gives
                    // 1, 0, 1, then 0 for tubes 0 to 3.
                    this.installed[i] = this.installBits >> i & 1;
                }
            }

            int i;
            for (i = 0; i < this.coinNumbers.length; i++) {
                this.coinNumbers[i] = (byte)((data)[pos]);
                ++pos;
            }

            for (i = 0; i < this.tubeEnabled.length; i++) {
                if (data.length > pos) {
                    this.tubeEnabled[i] = (byte)((data)[pos]);
                    ++pos;
                }
            }

            for (i = 0; i < this.motorEnabled.length; i++) {
                // With a 30-byte packet only motors 0 and 1 are updated; the rest keep their prior
                // values.
                if (data.length > pos) {
                    this.motorEnabled[i] = (byte)((data)[pos]);
                    ++pos;
                }
            }

            ArrayList<String> log = new ArrayList<>();
            for (byte coinNumber : coinNumbers) {
                log.add(String.valueOf(coinNumber));
            }

            Log.i("h", "Coin Number: " + TextUtils.join(" / ", log));

            log.clear();
            for (byte b : tubeEnabled) {
                log.add(String.valueOf(b));
            }

            Log.i("h", "Coin tube isEnabled: " + TextUtils.join(" / ", log));

            log.clear();
            for (byte b : motorEnabled) {
                log.add(String.valueOf(b));
            }

            Log.i("h", "Coin motor isEnabled: " + TextUtils.join(" / ", log));

            log.clear();
            // Recomputes the same bits as booleans for the log rather than reading installed.
            for (int index = 0; index < 10; index++) {
                log.add(String.valueOf(((this.installBits >> index) & 1) == 1));
            }
            Log.i("h", "Coin is install: " + TextUtils.join(" / ", log));

            this.setChanged();
            this.notifyObservers();
        }
    }
}
