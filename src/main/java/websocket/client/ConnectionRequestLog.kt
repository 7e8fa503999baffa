/*
 * Builds a warning event naming the serial number on each call.
 */
package websocket.client

import logging.LogEvent

class ConnectionRequestLog(
    private val serialNumber: String,
) : () -> LogEvent {

    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent("Requesting connection for SN: $serialNumber")
}
