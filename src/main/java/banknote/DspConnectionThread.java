package banknote;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The thread of the recycler's link: it runs the TCP server task, and holds the output stream of the
 * recycler's current connection, which ResponseWriter writes the frames to.
 */
public final class DspConnectionThread extends Thread {
    public OutputStream outputStream;
    private Socket socket;

    public DspConnectionThread(TcpServerTask task) {
        super(task, "DspConnection");
        setDaemon(true);
    }

    /** Writes go to this connection from now on; false when the recycler is not connected. */
    public synchronized boolean attach(Socket client) {
        if (client == null || client.isClosed()) {
            this.socket = null;
            this.outputStream = null;
            return false;
        }
        if (client != this.socket) {
            try {
                this.outputStream = client.getOutputStream();
                this.socket = client;
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
