package closure.usecase

import logging.LogEvent

/**
 * A function object that returns a warning log message when there are no closures.
 *
 * This object is used to indicate that the daily closure check is skipped
 * because there are no closures available for processing.
 */
object NoClosuresSkippedMessage : () -> LogEvent.MessageEvent.WarningMessageEvent {

    /**
     * Creates a warning log message indicating that the daily closure check is skipped
     * because there are no closures.
     *
     * @return A [LogEvent.MessageEvent.WarningMessageEvent] containing the warning message,
     * to be used in logging.
     */
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Daily closure check skipped because there are no closures."
        )
}
