/*
 * Produces the error log event that GetDeviceTypeUseCase emits when the device state request
 * yields no success result.
 */
package devicetype

import logging.LogEvent

object PortableModeErrorMessage : () -> LogEvent.MessageEvent.ErrorMessageEvent {

    override fun invoke(): LogEvent.MessageEvent.ErrorMessageEvent {

        return LogEvent.MessageEvent.ErrorMessageEvent("Failed to check whether the device operates in portable mode.")
    }
}
