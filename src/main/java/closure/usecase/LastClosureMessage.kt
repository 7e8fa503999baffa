package closure.usecase

import logging.LogEvent

/**
 * A function object that returns a warning log message containing
 * the details of the last closure.
 *
 * @property lastClosure The [ClosureExtended] object representing the last closure
 * to be included in the log message.
 */
class LastClosureMessage(
    /** The last closure that serves as reference for the warning message. */
    private val lastClosure: ClosureExtended?
) : () -> LogEvent.MessageEvent.WarningMessageEvent {

    /**
     * Creates a warning log message with the details of the last closure.
     *
     * @return A [LogEvent.MessageEvent.WarningMessageEvent] containing the last closure
     * details, to be used in logging.
     */
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent {
        // The closure is rendered through its toString(), so the log text shows whatever
        // ClosureExtended's string form contains.
        return LogEvent.MessageEvent.WarningMessageEvent("Last closure: $lastClosure")
    }
}
