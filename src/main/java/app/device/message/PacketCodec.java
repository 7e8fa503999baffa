package app.device.message;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Frames of the banknote recycler's link (TCP port 5000), written from the callers in the tree:
 * STX 0x02, frame type (252 ask, 253 set, 247 packet), command id (255 when none), flag (0 or 1),
 * payload length (two bytes, little-endian), payload, XOR of the bytes from the type to the payload's
 * end, ETX 0x03.
 */
public class PacketCodec {
    public static final int STX = 0x02;
    public static final int ETX = 0x03;

    public ReceiveCallback packetCallback;

    public static byte[] buildFrame(byte[] payload, int type, int id, boolean flag) {
        byte[] frame = new byte[payload.length + 8];
        frame[0] = STX;
        frame[1] = (byte) type;
        frame[2] = (byte) id;
        frame[3] = (byte) (flag ? 1 : 0);
        frame[4] = (byte) payload.length;
        frame[5] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 6, payload.length);
        frame[frame.length - 2] = checksum(frame, 1, frame.length - 2);
        frame[frame.length - 1] = ETX;
        return frame;
    }

    public static byte[] encode(byte[] payload, int type, int id, boolean flag) {
        return buildFrame(payload, type, id, flag);
    }

    static byte checksum(byte[] data, int from, int to) {
        byte sum = 0;
        for (int i = from; i < to; i++) {
            sum ^= data[i];
        }
        return sum;
    }

    /** One decoded frame. */
    public static final class Frame {
        public final int type;
        public final int id;
        public final boolean flag;
        public final byte[] payload;

        public Frame(int type, int id, boolean flag, byte[] payload) {
            this.type = type;
            this.id = id;
            this.flag = flag;
            this.payload = payload;
        }
    }

    /**
     * Collects the bytes read from the link and cuts them into frames; bytes before an STX and frames
     * whose checksum or ETX is wrong are dropped.
     */
    public static final class ReceiveCallback {
        public final PacketCodec owner;
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        public ReceiveCallback(PacketCodec owner) {
            this.owner = owner;
        }

        public synchronized List<Frame> onReceive(byte[] data) {
            pending.write(data, 0, data.length);
            byte[] buffer = pending.toByteArray();
            List<Frame> frames = new ArrayList<>();
            int start = 0;
            while (start < buffer.length) {
                if (buffer[start] != STX) {
                    start++;
                    continue;
                }
                if (buffer.length - start < 8) {
                    break;
                }
                int length = (buffer[start + 4] & 255) | ((buffer[start + 5] & 255) << 8);
                int end = start + 8 + length;
                if (end > buffer.length) {
                    break;
                }
                if (buffer[end - 1] == ETX && buffer[end - 2] == checksum(buffer, start + 1, end - 2)) {
                    byte[] payload = new byte[length];
                    System.arraycopy(buffer, start + 6, payload, 0, length);
                    frames.add(new Frame(buffer[start + 1] & 255, buffer[start + 2] & 255, buffer[start + 3] != 0, payload));
                    start = end;
                } else {
                    start++;
                }
            }
            pending.reset();
            pending.write(buffer, start, buffer.length - start);
            return frames;
        }
    }
}
