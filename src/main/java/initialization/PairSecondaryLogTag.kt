/*
 * Creates a new log handler, tagged PairSecondaryDeviceUseCase, on each call.
 */
package initialization

import logging.LogEventHandler

object PairSecondaryLogTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("PairSecondaryDeviceUseCase")
    }
}
