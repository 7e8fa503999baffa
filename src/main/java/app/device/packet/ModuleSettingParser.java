/*
 * Decodes ten 40-byte module setting records into ModuleSettingRecord slots created once by the
 * constructor, then notifies observers once without an argument. Value and power are kept as raw
 * bytes, and the scaled value is computed only for the log.
 */
package app.device.packet;

import android.util.Log;

import codec.ByteDecoder;
import app.device.model.ModuleSettingRecord;
import nation.CountryCodeMapper;

import java.math.BigDecimal;
import java.util.Observable;

public final class ModuleSettingParser extends Observable {
    public final ModuleSettingRecord[] moduleSettings = new ModuleSettingRecord[10];

    /**
     * Each record's arrays are sized to exactly what parse copies into them, so they must keep
     * these lengths; voltage starts at -86, the value the log tests against.
     */
    public ModuleSettingParser() {
        for (int i = 0; i < this.moduleSettings.length; i++) {
            ModuleSettingRecord setting = new ModuleSettingRecord();
            setting.valueBytes = new byte[2];
            setting.rawData = new short[3];
            setting.rawValues = new short[3];
            setting.serialBytes = new byte[4];
            setting.tubeBytes = new byte[4];
            setting.voltage = -86;
            setting.voltagePeakCount = new byte[3];
            setting.voltagePeakLength = new byte[3];
            setting.extraBytes = new byte[4];
            this.moduleSettings[i] = setting;
        }
    }

    /**
     * Record offsets: nation 0, year 1–2, value 4–5, power 6, raw shorts 8–13, value raw shorts
     * 14–19, serial 20–23, tube 25–28, voltage 29, peak counts 30–32, peak lengths 33–35, extra
     * 36–39; bytes 3, 7 and 24 are passed over. idx runs on across records, so record 2 begins at
     * byte 80, and input under 400 bytes changes nothing.
     */
    public final void parse(byte[] data) {
        int dataSize = data.length;

        int size = 10*40;
        if (dataSize < size) {
            Log.w("e", "parsing error, data size too small: " + dataSize);
            return;
        }

        // Scratch buffer shared by every field; only its first four bytes are filled, and each
        // field is copied out before the next one overwrites it.
        byte[] buf = new byte[11];
        short[] decodedInt1 = new short[3];
        int idx = 0;
        for (int i = 0; i < 10; i++) {
            // nation
            this.moduleSettings[i].nation = data[idx];
            idx++;

            // year
            System.arraycopy(data, idx, buf, 0, 2);
            idx += 2;
            this.moduleSettings[i].year = ByteDecoder.decodeShort(buf);

            // byte not stored
            idx++;

            // value
            System.arraycopy(data, idx, buf, 0, 2);
            System.arraycopy(buf, 0, this.moduleSettings[i].valueBytes, 0, 2);
            idx += 2;

            // power
            this.moduleSettings[i].power = data[idx];
            idx++;

            // byte not stored
            idx++;

            // raws
            for (int j = 0; j < 3; j++) {
                buf[0] = data[idx++];
                buf[1] = data[idx++];
                decodedInt1[j] = ByteDecoder.decodeShort(buf);
            }
            // decodedInt1 is reused for both triples and every record, so its contents are copied
            // out rather than stored by reference.
            System.arraycopy(decodedInt1, 0, this.moduleSettings[i].rawData, 0, 3);

            // value raws
            for (int j = 0; j < 3; j++) {
                buf[0] = data[idx++];
                buf[1] = data[idx++];
                decodedInt1[j] = ByteDecoder.decodeShort(buf);
            }
            System.arraycopy(decodedInt1, 0, this.moduleSettings[i].rawValues, 0, 3);

            // serial
            for (int j = 0; j < 4; j++) {
                buf[j] = data[idx++];
            }
            System.arraycopy(buf, 0, this.moduleSettings[i].serialBytes, 0, 4);

            // byte not stored
            idx++;

            // tube
            for (int j = 0; j < 4; j++) {
                buf[j] = data[idx++];
            }
            System.arraycopy(buf, 0, this.moduleSettings[i].tubeBytes, 0, 4);

            int numBytes = 3;

            this.moduleSettings[i].voltage = data[idx];
            idx++;

            for (int j = 0; j < numBytes; j++) {
                buf[j] = data[idx++];
            }
            System.arraycopy(buf, 0, this.moduleSettings[i].voltagePeakCount, 0, numBytes);

            for (int j = 0; j < numBytes; j++) {
                buf[j] = data[idx++];
            }
            System.arraycopy(buf, 0, this.moduleSettings[i].voltagePeakLength, 0, numBytes);

            for (int j = 0; j < 4; j++) {
                buf[j] = data[idx++];
            }
            System.arraycopy(buf, 0, this.moduleSettings[i].extraBytes, 0, 4);

            StringBuilder builder = new StringBuilder("moduleSetting id: ").append(i).append(", nation: ")
                    .append(CountryCodeMapper.map(this.moduleSettings[i].nation)).append(", value: ");
            // The logged value is the two value bytes as a short moved left by power places, e.g.
            // 1234 with power 2 prints as 12.34; the voltage entry prints whether the byte equals
            // -86.
            Log.i("e", builder.append(ByteDecoder.format.format(
                            new BigDecimal(ByteDecoder.decodeShort(this.moduleSettings[i].valueBytes))
                                    .movePointLeft(this.moduleSettings[i].power)
                    )).append(", year: ").append(this.moduleSettings[i].year).append(", voltage: ")
                    .append(this.moduleSettings[i].voltage == -86)
                    .append(", voltage peak count: ").append(this.moduleSettings[i].voltagePeakCount[0])
                    .append(", voltage peak length: ").append(this.moduleSettings[i].voltagePeakLength[0]).toString());
        }

        this.setChanged();
        this.notifyObservers();
    }
}
