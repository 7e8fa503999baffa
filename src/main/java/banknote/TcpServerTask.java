/*
 * Runs a blocking TCP server loop on port 5000 that serves one client at a time, for as long as
 * the controller's TcpServerState has running set. Each read chunk is copied into an array of its
 * exact length and handed to the controller's single-thread tcpExecutor as a TcpDataTask, so
 * chunks are processed in arrival order off the socket thread. When the client disconnects, both
 * sockets are closed and a new server socket is opened. On an I/O error, the client is closed and
 * the loop waits 3 s before retrying.
 */
package banknote;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

public final class TcpServerTask implements Runnable {

    public final BanknoteHandler handler;

    public TcpServerTask(BanknoteHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        TcpServerState tcpServerState = this.handler.controller.tcpServerState;
        while (tcpServerState.running) {
            try {
                ServerSocket serverSocket = tcpServerState.serverSocket;
                // Closes any earlier server socket before binding a new one on the same port.
                if (serverSocket != null && serverSocket.isBound()) {
                    tcpServerState.serverSocket.close();
                }
                tcpServerState.serverSocket = new ServerSocket(5000);
                Socket clientSocket = tcpServerState.serverSocket.accept();
                tcpServerState.clientSocket = clientSocket;
                Log.i("TcpServer", "accept client");
                InputStream inputStream = clientSocket.getInputStream();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                // running is checked only between reads; a blocked accept or read returns only on
                // data, end of stream or an error.
                while (!tcpServerState.clientSocket.isClosed() && tcpServerState.running) {
                    byte[] buffer = new byte[1024];
                    int read = dataInputStream.read(buffer);
                    if (read > 0) {
                        byte[] received = new byte[read];
                        System.arraycopy(buffer, 0, received, 0, read);
                        BanknoteController banknoteController = tcpServerState.owner.handler.controller;
                        banknoteController.tcpExecutor.execute(new TcpDataTask(banknoteController, received));
                    } else if (read < 0) {
                        // The client closed the connection
                        break;
                    }
                }
                Log.i("TcpServer", "close client");
                dataInputStream.close();
                inputStream.close();
                tcpServerState.clientSocket.close();
                tcpServerState.serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
                Socket failedClient = tcpServerState.clientSocket;
                if (failedClient != null) {
                    try {
                        failedClient.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
