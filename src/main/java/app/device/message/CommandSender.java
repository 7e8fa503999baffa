/*
 * Encodes UI commands and small values into frames and hands each one to sendFrame. sendCommand
 * picks a fixed frame per command and uses sendPair for two-byte id and sub-id requests. sendInt
 * packs an int and passes it to sendPacket, which adds an id and length header. Every frame is
 * produced by PacketCodec.buildFrame, and sendFrame is the single point where finished frames
 * leave this class.
 */
package app.device.message;

public class CommandSender extends PacketCodec {

    public boolean sendFrame(byte[] frame) {
        throw null;
    }

    /**
     * Commands without a case fall through to the empty default and send nothing.
     */
    public final void sendCommand(UiCommand command) {
        switch (command) {
            case DEBUG_INFO_START:
                sendPair(21, 17);
                break;
            case DEBUG_INFO_STOP:
                sendPair(21, 18);
                break;
            case ASK_CURRENCY_LIST:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, -1, false));
                break;
            case ASK_CURRENCY_COMBO:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, 69, false));
                break;
            case ASK_MACHINE_INFORMATION:
                // Machine information is requested as seven frames sent back to back in this
                // order; the serial-number request sends only the first of them.
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, 66, false));
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, -1, false));
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, -1, false));
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, -1, false));
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, 1, false));
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, 69, false));
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, -1, false));
                break;
            case ASK_MACHINE_SERIAL_NUMBER:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, 66, false));
                break;
            case ASK_SERVICE_REPORT:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, -1, false));
                break;
            case ASK_ALL_SENSOR_TABLE:
                sendPair(1, 50);
                break;
            case ASK_GUI_VERSION:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, -1, false));
                break;
            case ASK_DEPOSIT_STATUS:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, -1, false));
                break;
            case DEPOSIT_START:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, -1, false));
                break;
            case DEPOSIT_KILLING_START:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, 1, false));
                break;
            case DEPOSIT_KILLING_STOP:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, 1, false));
                break;
            case CASHIER_SELF_TEST:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 253, 99, false));
                break;
            case CASHIER_CHANGE_TO_NORMAL:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 253, 99, false));
                break;
            case CASHIER_CLEAR_ALL_POCKET:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 253, 99, false));
                break;
            case ASK_UI_PARAMETER:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 252, 99, false));
                break;
            case ENTER_END_USER_MODE:
                // The only command here that passes true as buildFrame's last argument.
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 253, 99, true));
                break;
            case ENTER_QC_MODE:
                sendPair(1, 64);
                break;
            case SETUP_QC_MODE:
                // The only direct buildFrame call in this switch with a non-empty payload; the
                // four bytes are sent exactly as given.
                sendFrame(PacketCodec.buildFrame(new byte[]{1, 11, 0, 11}, 253, 99, false));
                break;
            case ENTER_SAMPLE_MODE:
                sendFrame(PacketCodec.buildFrame(new byte[]{}, 253, 99, false));
                break;
            case ASK_OPERATING_SYSTEM:
                sendPair(21, 28);
                break;
            case ASK_QC_MACHINE_DATA:
                sendPair(1, 61);
                break;
            case ASK_BACKUP_DATA:
                sendPair(5, -105);
                break;
            case RESET_BACKUP_DATA:
                sendPair(5, -106);
                break;
            case ASK_TEST_SOLENOID:
                sendPair(21, 35);
                break;
            case PC_CLEAR:
                sendPair(4, 45);
                break;
            case PC_CLEAR_SUM:
                sendPair(4, 42);
                break;
            default:
        }
    }


    /**
     * Sends a two-byte payload of a and b, each cut to its low eight bits, under the same 252, -1
     * frame arguments used by most empty requests. For example, sendPair(5, -105) sends the bytes
     * 0x05 and 0x97.
     */
    public final void sendPair(int a, int b) {
        byte[] buffer = new byte[2];
        buffer[0] = (byte) a;
        buffer[1] = (byte) (b & 255);
        sendFrame(PacketCodec.buildFrame(buffer, 252, -1, false));
    }

    /**
     * Sends the value as four little-endian bytes under id 202.
     */
    public final void sendInt(int param) {
        byte[] buffer = new byte[4];
        // Each shift pair moves the wanted byte into the top eight bits and then down again, and
        // the cast keeps the low eight. For 0x12345678 the buffer becomes 0x78, 0x56, 0x34, 0x12.
        buffer[3] = (byte) (param >> 24);
        buffer[2] = (byte) ((param << 8) >> 24);
        buffer[1] = (byte) ((param << 16) >> 24);
        buffer[0] = (byte) ((param << 24) >> 24);
        sendPacket(202, buffer);
    }

    /**
     * Prefixes the payload with its id and length before framing it.
     */
    public final void sendPacket(int id, byte[] payload) {
        // The packet is two bytes longer than the payload; for sendInt it is six bytes: 202 cast
        // to a byte, 4, then the four value bytes. The length byte holds payload.length modulo
        // 256, and the frame uses 247 rather than sendPair's 252.
        byte[] packet = new byte[payload.length + 2];
        packet[0] = (byte) id;
        packet[1] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 2, payload.length);
        sendFrame(PacketCodec.buildFrame(packet, 247, -1, false));
    }


}
