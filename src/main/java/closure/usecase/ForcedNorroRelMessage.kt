package closure.usecase

import logging.LogEvent

/**
 * A function object that returns a warning log message indicating
 * that the daily closure is required, with the reason being forced locally.
 *
 * This object is used to log a specific warning message related to
 * forced daily closure.
 */
object ForcedNorroRelMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {
    /**
     * Creates and returns a [LogEvent.MessageEvent.WarningMessageEvent] with
     * a message that indicates the daily closure is required and has been
     * forced locally.
     *
     * @return A [LogEvent.MessageEvent.WarningMessageEvent] containing the
     * warning message, to be used in logging.
     */
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent = LogEvent.MessageEvent.WarningMessageEvent(
        "Daily closure is required (forced locally)."
    )
}
