/*
 * Extracts a machine model name from the first 12 bytes of a machine request packet, taking each
 * byte as one char, and stores it in machineModel. The packet needs at least 14 bytes, since bytes
 * 12 and 13 are read after the name. With 20 or more bytes and a model outside the eight listed
 * names, bytes 14 to 19 are read as well.
 */
package app.support;

import app.banknote.BanknoteUtil;

import java.util.Objects;

import java.util.Locale;

public final class MachineReqParser extends ParserBase {
    public String machineModel;

    @Override
    public final String getEventName2() {
        return "MassData-MACHINE_REQ";
    }

    @Override
    public final void parsePayload(byte[] data) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        int pos = 0;
        while(count < 12) {
            // A byte of 0x80 or more is negative, so the cast gives a char from 0xFF80 up.
            builder.append(((char)data[pos]));
            ++count;
            ++pos;
        }

        // The model is the text before the first dash, so "ABC123-XYZ01" gives "ABC123"; with no
        // dash, or a dash at position 0 where indexOf returns 0, the first 6 chars are taken.
        if(builder.indexOf("-") > 0) {
            this.machineModel = builder.substring(0, builder.indexOf("-"));
            builder.substring(builder.indexOf("-") + 4);
        }
        else {
            this.machineModel = builder.substring(0, 6);
        }

        Locale locale = Locale.getDefault();
        byte b = data[pos + 1];
        int marker = BanknoteUtil.marker;
        String.format(locale, "%03d", Integer.valueOf(((int)b) & 255));
        String.format(Locale.getDefault(), "%03d", Integer.valueOf(((int)data[pos]) & 255));
        if(data.length >= 20) {
            if((Objects.equals(this.machineModel, "NC3300")) || (Objects.equals(this.machineModel, "NC3301")) || (Objects.equals(this.machineModel, "NC3500")) || (Objects.equals(this.machineModel, "NC3501")) || (Objects.equals(this.machineModel, "SC8100")) || (Objects.equals(this.machineModel, "BV610A")) || (Objects.equals(this.machineModel, "PDB158")) || (Objects.equals(this.machineModel, "PDB154"))) {
            }
            else {
                String.format(Locale.getDefault(), "%03d", Integer.valueOf(((int)data[pos + 3]) & 255));
                String.format(Locale.getDefault(), "%03d", Integer.valueOf(((int)data[pos + 2]) & 255));
                String.format(Locale.getDefault(), "%03d", Integer.valueOf(((int)data[pos + 5]) & 255));
                String.format(Locale.getDefault(), "%03d", Integer.valueOf(((int)data[pos + 4]) & 255));
                String.format(Locale.getDefault(), "%03d", Integer.valueOf(((int)data[pos + 7]) & 255));
                String.format(Locale.getDefault(), "%03d", Integer.valueOf(((int)data[pos + 6]) & 255));
            }
        }
    }
}
