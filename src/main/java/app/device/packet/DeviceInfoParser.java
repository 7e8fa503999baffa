/*
 * Decodes a device information packet into text fields and a formatted export date, then notifies
 * observers; packets under 30 bytes are logged and leave earlier fields in place.
 */
package app.device.packet;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Observable;

public final class DeviceInfoParser extends Observable {
    public String modelType;
    public String produceNumber;
    public String serialNumber;
    public String exportDate;

    public final void parse(byte[] data) {
        int dataSize = data.length;
        if (dataSize < 30) {
            Log.w("d", "parsing error, data size too small: " + dataSize);
            return;
        } else {
            this.modelType = new String(data, 0, 12, StandardCharsets.UTF_8);
            this.produceNumber = new String(data, 12, 8, StandardCharsets.UTF_8);
            this.serialNumber = new String(data, 20, 6, StandardCharsets.UTF_8);
            // Year is two bytes with the low byte first, and the mask strips sign extension, so
            // 0x01 at byte 26 and 0x02 at byte 27 give 513; month and day are single signed bytes.
            int year = (data[27] << 8) & '\uff00' | data[26] & 255;
            int month = data[28];
            int day = data[29];
            this.exportDate = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, day);
            Log.i("d", "modelType: " + this.modelType + " produceNumber: " + this.produceNumber + " serialNumber: " + this.serialNumber + " exportDate: " + this.exportDate);
            this.setChanged();
            this.notifyObservers();
        }
    }
}
