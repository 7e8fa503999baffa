/*
 * Builds a warning-level log event whose text includes the DeviceInfo's string form.
 */
package sync.device

import device2.DeviceInfo
import logging.LogEvent

class DeviceInfoLogMessage(private val deviceInfo: DeviceInfo) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Device info: $deviceInfo")
    }
}
