/*
 * Builds a warning-level log event naming the serial number whose device info is being fetched.
 */
package sync.device

import logging.LogEvent

class SerialNumberLogMessage(private val serialNumber: String) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Getting device info for serial number: $serialNumber")
    }
}
