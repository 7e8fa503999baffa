/*
 * Holds two unrelated one-line wrappers: one builds a LocaleList from a Locale array, the other
 * sets an Integer-valued option on a socket channel.
 */
package compat;

import android.os.LocaleList;

import java.io.IOException;
import java.net.SocketOption;
import java.nio.channels.SocketChannel;
import java.util.Locale;

public final class LocaleListCompat {
    public static LocaleList create(Locale[] locales) {
        return new LocaleList(locales);
    }

    public static void setIntegerOption(SocketChannel client, SocketOption<Integer> option, Integer value) throws IOException {
        client.setOption(option, value);
    }
}
