/*
 * Decodes multi-part frames that start with a five-byte header. parse checks a 32-bit length field
 * and copies the bytes after the header into data. If the check fails, parse keeps the whole frame
 * and marks it with id -11. process turns ACDid into a "Multi-" name and broadcasts data with it
 * through ObserverRegistry.getInstance(), so a failed frame reaches observers as
 * "Multi-MPCD_SERIAL_DATA" with its header still attached.
 */
package app.device.message;

import observer.ObserverRegistry;
import app.banknote.BanknoteUtil;

public final class MultiMessage implements Message2 {
    public byte ACDid;
    public byte[] data;

    @Override
    public void process() {
        String notificationName;
        byte b = this.ACDid;
        // Each nested test peels off one known id; only ids not matched here reach the switch.
        if (b != -56) {
            if (b != -54) {
                if (b != -50) {
                    if (b != -49) {
                        if (b != -11) {
                            if (b != 3) {
                                if (b != 10) {
                                    if (b != 12) {
                                        if (b != 14) {
                                            if (b != 19) {
                                                if (b != 66) {
                                                    switch (b) {
                                                        case 68:
                                                            notificationName = "Multi-MPCD_DepositFile";
                                                            break;
                                                        case 69:
                                                            // Ids 69 and 70 produce an empty name, which is
                                                            // still broadcast along with data.
                                                            notificationName = "";
                                                            break;
                                                        case 70:
                                                            notificationName = "";
                                                            break;
                                                        default:
                                                            notificationName = "Multi-unknown - id: " + this.ACDid;
                                                            int level = BanknoteUtil.debugLevel;
                                                            break;
                                                    }
                                                } else {
                                                    notificationName = "Multi-MPCD_CountryListFile";
                                                }
                                            } else {
                                                notificationName = "Multi-MPCD_DATA_SERVICE";
                                            }
                                        } else {
                                            notificationName = "Multi-MPCD_DATA_TO_BIN";
                                        }
                                    } else {
                                        notificationName = "Multi-MPCD_NEW_ALL_CH_DATA";
                                    }
                                } else {
                                    notificationName = "Multi-MPCD_PRINT_SET_DATA";
                                }
                            } else {
                                notificationName = "Multi-MPCD_ALL_CH_DATA";
                            }
                        } else {
                            notificationName = "Multi-MPCD_SERIAL_DATA";
                        }
                    } else {
                        notificationName = "Multi-QC_SubModuleInfo";
                    }
                } else {
                    notificationName = "Multi-CountryListExtraInfo";
                }
            } else {
                notificationName = "Multi-MPCD_s_DepositKilling_OneNat";
            }
        } else {
            notificationName = "Multi-MPCD_r_MultiPaperData";
        }
        ObserverRegistry.getInstance().notifyObservers(this.data, notificationName);
        int i = BanknoteUtil.debugLevel;
    }

    @Override
    public void parse(byte[] data) {
        // Frames under five bytes return without touching ACDid or data.
        if (data.length < 5) {
            return;
        }
        this.ACDid = data[0];
        byte b = data[1];
        // Bytes 1 to 4 form a little-endian length, with byte 1 as the low byte and byte 4 as the
        // high one; for example, 4, 0, 0, 0 gives 4.
        int a = ((data[2] & 255) << 8) + ((data[3] & 255) << 16) + ((data[4] & 255) << 24) + (b & 255);
        int i = BanknoteUtil.debugLevel;
        // The field must equal the frame length minus six; for a ten-byte frame it must be 4, and
        // the five bytes after the header are then copied. Id 200 read unsigned, which is -56 and
        // maps to Multi-MPCD_r_MultiPaperData, bypasses this check.
        if (a == data.length - 6 || (this.ACDid & 255) == 200) {
            // A frame of exactly five bytes that passes leaves data as it was, since there is
            // nothing to copy.
            if (data.length - 5 > 0) {
                this.data = new byte[data.length - 5];
                int idx = 0;
                for (int i2 = 5; i2 < data.length; i2++) {
                    this.data[idx] = data[i2];
                    idx++;
                }
                return;
            }
            return;
        }
        // On a failed check the frame is republished whole under id -11, and data refers to the
        // caller's array itself rather than a copy.
        this.ACDid = (byte) -11;
        this.data = data;
    }

    @Override
    public void reset() {
        this.ACDid = (byte) 0;
        this.data = null;
    }
}
