package banknote;

import app.device.message.ActionMessage;
import app.device.message.EchoMessage;
import app.device.message.MassDataMessage;
import app.device.message.Message2;
import app.device.message.MultiMessage;
import app.device.message.PacketCodec;
import app.device.message.SetupMessage;
import app.device.message.TitoDataMessage;

/**
 * Bytes that the recycler sent: cut into frames (PacketCodec), each frame's payload decoded by the
 * message of its type, which hands it on to the parsers. The tree names no type numbers for the
 * recycler's messages; this project's are 1 action, 2 setup, 3 mass data, 4 multi, 5 echo, 6 TITO data.
 */
public final class TcpDataTask implements Runnable {
    public final BanknoteController controller;
    public final byte[] data;

    public TcpDataTask(BanknoteController controller, byte[] data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void run() {
        for (PacketCodec.Frame frame : this.controller.commandSender.packetCallback.onReceive(this.data)) {
            Message2 message = messageOf(frame.type);
            if (message != null) {
                message.parse(frame.payload);
                message.process();
            }
        }
    }

    static Message2 messageOf(int type) {
        switch (type) {
            case 1:
                return new ActionMessage();
            case 2:
                return new SetupMessage();
            case 3:
                return new MassDataMessage();
            case 4:
                return new MultiMessage();
            case 5:
                return new EchoMessage();
            case 6:
                return new TitoDataMessage();
            default:
                return null;
        }
    }
}
