/*
 * Builds a warning-level log event saying that device info is unavailable.
 */
package sync.device

import logging.LogEvent

object DeviceInfoUnavailableMessage : () -> LogEvent {
    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent("Device info is not available.")
}
