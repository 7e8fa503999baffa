/*
 * Shuts down the read side of a socket channel and leaves writing open.
 */
package compat;

import java.io.IOException;
import java.nio.channels.SocketChannel;

public final class SocketInputCompat {
    public static void shutdownInput(SocketChannel client) throws IOException {
        client.shutdownInput();
    }
}
