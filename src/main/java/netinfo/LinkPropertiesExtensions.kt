/*
 * Holds a log handler for network code, created on first use, and an extension that takes the
 * address literal from an InetAddress's text.
 */
package netinfo

import logging.LogEventHandler
import java.net.InetAddress

internal val networkLogger by lazy {
    LogEventHandler("LinkPropertiesExtensions")
}

internal fun InetAddress.toAddressString(): String {
    return toString()
        .let { inetAddressString ->
            val index = inetAddressString.indexOf(
                string = "/",
                ignoreCase = false,
            )
            if (index != -1) {
                inetAddressString.replaceRange(
                    startIndex = 0,
                    endIndex = index,
                    replacement = "",
                )
            } else {
                inetAddressString
            }
        }
        .drop(1)
}
