/*
 * Produces a warning event listing the commands about to be sent, joined with the default
 * comma-and-space separator of joinToString.
 */
package app.nativeprotocol.client

import logging.LogEvent
import logging.LogEvent.MessageEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

internal class SendCommandsLog(private val commands: Array<String>) : () -> LogEvent {
  override fun invoke(): WarningMessageEvent = MessageEvent.WarningMessageEvent(message = "SendCommands: commands = [${commands.joinToString()}]")
}
