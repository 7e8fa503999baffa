package banknote;

import android.util.Log;

import app.device.message.CommandSender;
import app.device.message.PacketCodec;

/** The recycler's commands: each frame goes out over the controller's link, on its command executor. */
public final class CashierCommandSender extends CommandSender {
    public BanknoteController controller;

    @Override
    public boolean sendFrame(byte[] frame) {
        BanknoteController controller = this.controller;
        TcpServerState state = controller.tcpServerState;
        DspConnectionThread link = controller.dspConnectionThread;
        if (state == null || link == null || !link.attach(state.clientSocket)) {
            Log.w("f", "sendFrame: the recycler is not connected");
            return false;
        }
        controller.commandExecutor.execute(new ResponseWriter(controller, frame));
        return true;
    }

    /** Asks for a status by its 16-bit code (little-endian), e.g. 257 once the hopper runs. */
    public final void sendStatusRequest(int code) {
        sendFrame(PacketCodec.buildFrame(new byte[]{(byte) code, (byte) (code >> 8)}, 252, -1, false));
    }

    /** The recycler echoed a packet that it had not echoed just before. */
    public final void onEchoReturn(byte[] data) {
        Log.d("f", "echo return: " + data.length + " bytes");
    }
}
