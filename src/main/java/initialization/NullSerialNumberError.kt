/*
 * Supplies the error event logged when pairing finds no serial number.
 */
package initialization

import logging.LogEvent

object NullSerialNumberError : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent("Serial number is null, cannot pair.", null)
    }
}
