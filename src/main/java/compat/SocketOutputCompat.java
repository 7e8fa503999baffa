/*
 * Wraps a LocaleList equality test, which is called on the list so only the list must be non-null,
 * and a shutdown of a channel's write side.
 */
package compat;

import android.os.LocaleList;

import java.io.IOException;
import java.nio.channels.SocketChannel;

public final class SocketOutputCompat {
    public static boolean equalsLocaleList(Object other, LocaleList list) {
        return list.equals(other);
    }

    public static void shutdownOutput(SocketChannel client) throws IOException {
        client.shutdownOutput();
    }
}
