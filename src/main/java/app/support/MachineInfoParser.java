/*
 * Copies a machine-information packet, field by field, into eleven fixed-size byte arrays. A
 * running position carries from each loop into the next, so reordering the loops or resizing an
 * array shifts every later field. The arrays are final and overwritten in place, so observers that
 * hold them see the new bytes. The layout needs 56 bytes; a shorter packet throws
 * ArrayIndexOutOfBoundsException, which ParserBase.dispatch does not catch, after the earlier
 * fields have already been overwritten.
 */
package app.support;

public final class MachineInfoParser extends ParserBase {
    public final byte[] hwVersion = new byte[3];
    public final byte[] serialNumber = new byte[12];
    public final byte[] modelCode = new byte[2];
    public final byte[] regionCode = new byte[2];
    public final byte[] firmware = new byte[2];
    public final byte[] bootloader = new byte[2];
    public final byte[] checksum = new byte[4];
    public final byte[] macAddress = new byte[8];
    public final byte[] uuid = new byte[8];
    public final byte[] key = new byte[8];
    public final byte[] reserved = new byte[3];

    @Override
    public final String getEventName2() {
        return "MassData-MSD_r_DsMachineInfo";
    }

    @Override
    public final void parsePayload(byte[] data) {
        // Byte 0 is skipped, so hwVersion fills bytes 1 to 3 and serialNumber fills bytes 4 to 15.
        byte b = data[0];
        int index = 0;
        int pos = 1;
        int length;
        while(true) {
            length = this.hwVersion.length;
            if(index >= length) {
                break;
            }

            this.hwVersion[index] = data[pos];
            ++index;
            ++pos;
        }

        index = 0;
        while(true) {
            length = this.serialNumber.length;
            if(index >= length) {
                break;
            }

            this.serialNumber[index] = data[pos];
            ++index;
            ++pos;
        }

        // modelCode, regionCode, firmware and bootloader take two bytes each, at offsets 16, 18,
        // 20 and 22.
        index = 0;
        while(true) {
            length = this.modelCode.length;
            if(index >= length) {
                break;
            }

            this.modelCode[index] = data[pos];
            ++index;
            ++pos;
        }

        index = 0;
        while(true) {
            length = this.regionCode.length;
            if(index >= length) {
                break;
            }

            this.regionCode[index] = data[pos];
            ++index;
            ++pos;
        }

        index = 0;
        while(true) {
            length = this.firmware.length;
            if(index >= length) {
                break;
            }

            this.firmware[index] = data[pos];
            ++index;
            ++pos;
        }

        index = 0;
        while(true) {
            length = this.bootloader.length;
            if(index >= length) {
                break;
            }

            this.bootloader[index] = data[pos];
            ++index;
            ++pos;
        }

        // checksum takes bytes 24 to 27, then macAddress, uuid and key take 8 bytes each at
        // offsets 28, 36 and 44, which leaves pos at 52.
        index = 0;
        while(true) {
            length = this.checksum.length;
            if(index >= length) {
                break;
            }

            this.checksum[index] = data[pos];
            ++index;
            ++pos;
        }

        index = 0;
        while(true) {
            length = this.macAddress.length;
            if(index >= length) {
                break;
            }

            this.macAddress[index] = data[pos];
            ++index;
            ++pos;
        }

        index = 0;
        while(true) {
            length = this.uuid.length;
            if(index >= length) {
                break;
            }

            this.uuid[index] = data[pos];
            ++index;
            ++pos;
        }

        index = 0;
        while(true) {
            length = this.key.length;
            if(index >= length) {
                break;
            }

            this.key[index] = data[pos];
            ++index;
            ++pos;
        }

        // one byte is skipped before the reserved block
        int readPos = pos + 1;
        byte skipped = data[pos];
        // reserved fills bytes 53 to 55, the last bytes the layout reads.
        index = 0;
        while(true) {
            length = this.reserved.length;
            if(index >= length) {
                break;
            }

            this.reserved[index] = data[readPos];
            ++index;
            ++readPos;
        }
    }
}
