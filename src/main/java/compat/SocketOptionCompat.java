/*
 * Sets a Boolean-valued socket option on a channel; if the channel does not support the option,
 * setOption throws.
 */
package compat;

import java.io.IOException;
import java.net.SocketOption;
import java.nio.channels.SocketChannel;

public final class SocketOptionCompat {
    public static void setBooleanOption(SocketChannel client, SocketOption<Boolean> option, Boolean value) throws IOException {
        client.setOption(option, value);
    }
}
