/*
 * Decodes a table of ten channel records from a device packet into ChannelRecord slots, then
 * notifies observers without an argument so they read the public array or the value getters. The
 * slots are created once and updated in place by every successful parse, so a reader holding a
 * record sees the new fields.
 */
package app.device.packet;

import android.util.Log;

import codec.ByteDecoder;
import app.device.model.ChannelRecord;
import nation.CountryCodeMapper;

import java.math.BigDecimal;
import java.util.Observable;

public final class ChannelTableParser extends Observable {
    public final ChannelRecord[] channels = new ChannelRecord[10];

    public ChannelTableParser() {
        // 初始化
        for (int i = 0; i < this.channels.length; i++) {
            this.channels[i] = new ChannelRecord();
        }
    }

    /**
     * channelIdx is one-based: 1 reads slot 0 and 10 reads slot 9, while any other index, such as
     * 0 or 11, yields zero instead of throwing.
     */
    public final BigDecimal getValue(int channelIdx) {
        if (channelIdx >= 1 && channelIdx <= 10) {
            return this.channels[channelIdx-1].value;
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Builds a new array, so callers can change it without touching the records, and clamps
     * negatives, e.g. -1.25 is returned as 0.
     */
    public final BigDecimal[] getValues() {
        BigDecimal[] ret = new BigDecimal[10];

        for (int i = 0; i < 10; i++) {
            ret[i] = this.channels[i].value;

            if (ret[i].compareTo(BigDecimal.ZERO) < 0) {
                ret[i] = BigDecimal.ZERO;
            }
        }

        return ret;
    }

    /**
     * Each channel takes 12 bytes: nation code at 0, year at 1–2, emission at 3, value at 4–5,
     * power at 6, then five unread bytes. Input under 120 bytes is logged and changes nothing;
     * bytes past 120 are ignored.
     */
    public final void parse(byte[] data) {
        int dataSize = data.length;
        final int size = 10*12;
        if (dataSize < size) {
            Log.w("b", "parsing error, data size too small: " + dataSize);
            return;
        }

        final byte[] buf = new byte[2];
        int pos = 0;
        for (int i = 0; i < 10; i++) {
            // set nation
            this.channels[i].nation = CountryCodeMapper.map(data[pos]);
            pos++;

            // set year
            System.arraycopy(data, pos, buf, 0, 2);
            pos += 2;
            this.channels[i].year = ByteDecoder.decodeShort(buf);

            // set emission
            byte emission = (data[pos]);
            pos++;
            this.channels[i].emission = emission;

            // set value
            System.arraycopy(data, pos, buf, 0, 2);
            pos += 2;
            int value = ByteDecoder.decodeShort(buf);

            // pos stands on the power byte at record offset 6, so the step of 6 lands on offset
            // 12, and record 1 starts at byte 12.
            byte power = data[pos];
            // skip to the start of the next 12-byte record
            pos += 6;

            // Scales the raw value by ten to the minus power, e.g. 250 with power 2 gives 2.50.
            this.channels[i].value = new BigDecimal(value).movePointLeft(power);

            Log.i("b", "value: " + ByteDecoder.format.format(this.channels[i].value) + ", year: " + this.channels[i].year + ", emission: " + this.channels[i].emission);
        }

        // Observers are told once, after all ten records are filled.
        setChanged();
        notifyObservers();
    }
}
