/*
 * Function object that, when invoked, builds a warning log event recording the hostname and port
 * used for sending commands.
 */
package app.nativeprotocol.client

import logging.LogEvent.MessageEvent.WarningMessageEvent

import logging.LogEvent

internal class HostnamePortLogMessage(
    private val hostname: String,
    private val port: Int
) : () -> LogEvent {
    override fun invoke(): LogEvent =
        WarningMessageEvent("SendCommands: hostname = [$hostname], port = [$port]")
}
