/*
 * Wraps a resolved device type in a function object that, when invoked, produces a warning log
 * event naming that type.
 */
package devicetype

import logging.LogEvent

class DeviceTypeLogMessage(private val type: GetDeviceTypeUseCase.DeviceType) : () -> LogEvent.MessageEvent.WarningMessageEvent  {

    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent {

        return LogEvent.MessageEvent.WarningMessageEvent("Device type: $type")
    }
}
