/*
 * Copies a sensor status table. For packets of at least 7 bytes whose version byte is 10 or more,
 * byte 1 gives an unsigned count of table bytes, copied from offset 2; otherwise the table is
 * empty.
 */
package app.support;

import app.banknote.BanknoteUtil;

public final class StatusTableParser extends ParserBase {
    public byte[] table;

    @Override
    public final String getEventName2() {
        return "MassData-SENSOR_STATUS_TABLE";
    }

    @Override
    public final void parsePayload(byte[] data) {
        int i;
        try {
            if(data.length >= 7) {
                // The version byte is signed, so raw values 0x80 and up give an empty table.
                if(data[0] >= 10) {
                    byte count = data[1];
                    int marker = BanknoteUtil.marker;
                    // The table is assigned before copying, so a count beyond the data leaves it
                    // partly filled when the exception is caught.
                    this.table = new byte[count & 0xff];
                    i = 0;
                    int pos = 2;
                    while(i < this.table.length) {
                        this.table[i] = data[pos];
                        ++i;
                        ++pos;
                    }
                } else {
                    this.table = new byte[0];
                }
                return;
            }

            this.table = new byte[0];
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
