/*
 * Builds, on each call, a warning log event whose text comes from the command's toString.
 */
package app.navigation3

import logging.LogEvent.MessageEvent

class CommandLog(
    private val command: NavigationCommand,
) : () -> MessageEvent.WarningMessageEvent {
    override fun invoke(): MessageEvent.WarningMessageEvent {
        return MessageEvent.WarningMessageEvent("Received navigation command: $command")
    }
}
