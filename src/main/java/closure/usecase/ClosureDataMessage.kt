/*
 * Makes a warning log event that pairs a closure id with its closure data, both turned into text
 * by the string template on each invoke.
 */
package closure.usecase

import app.closure.ClosureData
import app.closure3.Closure
import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class ClosureDataMessage(
    val closureId: Closure.ClosureId,
    val closureData: ClosureData,
) : () -> LogEvent {
    override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
        "Closure data for closure $closureId: $closureData"
    )
}
