/*
 * Provides the fixed warning log event that StopElreTroUseCase logs when bill splitting stops.
 */
package elretro

import logging.LogEvent

object StopElreTroMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent = LogEvent.MessageEvent.WarningMessageEvent("Stopping bill splitting for bill with id...")
}
