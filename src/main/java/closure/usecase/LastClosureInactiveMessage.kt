package closure.usecase

import logging.LogEvent

/**
 * A function object that returns a warning log message indicating
 * that the daily closure check is skipped because the last closure is not active.
 */
object LastClosureInactiveMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {
    /**
     * Creates and returns a [LogEvent.MessageEvent.WarningMessageEvent] with
     * a message stating that the daily closure check was skipped
     * because the last closure is not active.
     *
     * @return A [LogEvent.MessageEvent.WarningMessageEvent] containing the
     * warning message, to be used in logging.
     */
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent = LogEvent.MessageEvent.WarningMessageEvent(
        "Daily closure check skipped because the last closure is not active."
    )
}
