package elretro

import logging.LogEvent

/**
 * Logs the bill whose splitting starts.
 */
class StartingElreTroLog(private val billId: String) : () -> LogEvent {
    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Starting bill splitting for bill with id: $billId")
}
