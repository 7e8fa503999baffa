/*
 * Decodes a country list packet: a count byte and a two-byte header, then for each country an
 * 8-byte header whose last byte gives its entry count, followed by that many 12-byte entries.
 * Counts are read unsigned, so there can be up to 255 countries and up to 255 entries per country.
 * A packet that ends early stops parsing with a return, which leaves later country and entry slots
 * null, so readers must check for null.
 */
package app.support;

import app.banknote.BanknoteUtil;

public final class CountryListParser extends ParserBase {
    /**
     * Holds one 12-byte entry split into a 2-byte code and two 4-byte fields.
     */
    public final class CountryEntry {
        public byte[] code;
        public byte[] nameBytes;
        public byte[] extra;
    }
    public final class Country {
        public byte entryCount;
        public CountryEntry[] entries;
    }

    public byte countryCount;
    public final byte[] header = new byte[2];
    public Country[] countries;

    @Override
    public final String getEventName2() {
        return "Multi-MPCD_CountryListFile";
    }

    @Override
    public final void parsePayload(byte[] data) {
        int i;
        int countryIndex = 0;
        // With fewer than 4 bytes, the previous countries array, count and header are kept
        // unchanged.
        if (data.length < 4) {
            return;
        }
        byte b = data[0];
        countryCount = data[1];
        this.header[0] = data[2];
        this.header[1] = data[3];
        int marker = BanknoteUtil.marker;
        this.countries = new Country[countryCount & 0xff];
        // each country has an 8-byte header followed by 12-byte entries
        for (i = 4; countryIndex < (countryCount & 0xff); ) {
            // Example: two countries, the first with one entry and the second with none, occupy
            // bytes 4 to 11, 12 to 23 and 24 to 31, so 32 bytes are needed.
            if (i + 8 > data.length) {
                return;
            }
            this.countries[countryIndex] = new Country();
            byte skipped = data[i];
            skipped = data[i + 1];
            skipped = data[i + 2];
            skipped = data[i + 3];
            skipped = data[i + 4];
            skipped = data[i + 5];
            skipped = data[i + 6];
            this.countries[countryIndex].entryCount = data[i + 7];
            // The entries array is sized from the count before any entry is checked for length.
            this.countries[countryIndex].entries = new CountryEntry[this.countries[countryIndex].entryCount & 0xff];
            i += 8;
            int entryIndex = 0;
            while (entryIndex < (this.countries[countryIndex].entryCount & 0xff)) {
                if (i + 12 > data.length) {
                    return;
                }
                this.countries[countryIndex].entries[entryIndex] = new CountryEntry();
                this.countries[countryIndex].entries[entryIndex].code = new byte[2];
                this.countries[countryIndex].entries[entryIndex].nameBytes = new byte[4];
                this.countries[countryIndex].entries[entryIndex].extra = new byte[4];
                this.countries[countryIndex].entries[entryIndex].code[0] = data[i];
                this.countries[countryIndex].entries[entryIndex].code[1] = data[i + 1];
                // Bytes 2 and 3 of each entry are read but not kept.
                byte entrySkipped = data[i + 2];
                entrySkipped = data[i + 3];
                this.countries[countryIndex].entries[entryIndex].nameBytes[0] = data[i + 4];
                this.countries[countryIndex].entries[entryIndex].nameBytes[1] = data[i + 5];
                this.countries[countryIndex].entries[entryIndex].nameBytes[2] = data[i + 6];
                this.countries[countryIndex].entries[entryIndex].nameBytes[3] = data[i + 7];
                this.countries[countryIndex].entries[entryIndex].extra[0] = data[i + 8];
                this.countries[countryIndex].entries[entryIndex].extra[1] = data[i + 9];
                this.countries[countryIndex].entries[entryIndex].extra[2] = data[i + 10];
                this.countries[countryIndex].entries[entryIndex].extra[3] = data[i + 11];
                i += 12;
                entryIndex++;
            }

            countryIndex++;
        }
    }
}
