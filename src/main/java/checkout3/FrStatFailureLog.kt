/*
 * Builds an error log event from a printer failure, embedding its string form and attaching no
 * throwable.
 */
package checkout3

import logging.LogEvent
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import payment.PrinterFailure

internal class FrStatFailureLog(
    private val info: PrinterFailure,
) : () -> LogEvent {

    override fun invoke() = ErrorThrowableEvent(
        message = "frStatFailureInfo: $info",
        throwable = null,
    )
}
