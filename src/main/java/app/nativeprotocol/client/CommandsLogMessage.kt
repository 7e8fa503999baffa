/*
 * Builds a warning log event listing the sent commands, joined with commas, each time it is
 * invoked.
 */
package app.nativeprotocol.client

import logging.LogEvent.MessageEvent.WarningMessageEvent

import logging.LogEvent

internal class CommandsLogMessage(private val commands: Array<out String>) : () -> LogEvent {
    override fun invoke(): LogEvent = WarningMessageEvent(
        "SendCommands: commands = [${commands.joinToString()}]"
    )
}
