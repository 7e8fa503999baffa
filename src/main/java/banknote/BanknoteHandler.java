package banknote;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.device.message.UiCommand;

/**
 * The recycler controller's thread (BanknoteController.init): 1 opens the link (the TCP server on
 * port 5000 that the recycler connects to); 2, three seconds later and again every three seconds
 * until the recycler is connected, asks for its sensor table (its drums).
 */
public final class BanknoteHandler extends Handler {
    public final BanknoteController controller;

    public BanknoteHandler(BanknoteController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        BanknoteController controller = this.controller;
        if (msg.what == 1) {
            TcpServerTask task = new TcpServerTask(this);
            controller.tcpServerState = new TcpServerState(task);
            controller.dspConnectionThread = new DspConnectionThread(task);
            controller.dspConnectionThread.start();
        } else if (msg.what == 2) {
            java.net.Socket client = controller.tcpServerState.clientSocket;
            if (client != null && !client.isClosed()) {
                controller.commandSender.sendCommand(UiCommand.ASK_ALL_SENSOR_TABLE);
            } else {
                controller.retryCount++;
                Log.i("f", "waiting for the recycler: " + controller.retryCount);
                sendEmptyMessageDelayed(2, 3000L);
            }
        }
    }
}
