package banknote;

import java.net.ServerSocket;
import java.net.Socket;

/** The recycler's TCP link (port 5000): the listening socket, the recycler's connection, and whether it runs. */
public final class TcpServerState {
    public final TcpServerTask owner;
    public volatile boolean running = true;
    public volatile ServerSocket serverSocket;
    public volatile Socket clientSocket;

    public TcpServerState(TcpServerTask owner) {
        this.owner = owner;
    }
}
