/*
 * Builds, only when invoked, an error log event pairing the given socket exception with a fixed
 * MAC-address failure message.
 */
package netinfo

import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import logging.LogEvent
import java.net.SocketException

internal class MacAddressFailure(
    private val cause: SocketException,
) : () -> LogEvent {

    override fun invoke(): LogEvent {
        return ErrorThrowableEvent(
            throwable = cause,
            message = "Failed to get MAC address."
        )
    }
}
