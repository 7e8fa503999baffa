/*
 * Builds an error log event that puts a print failure and its change info into the message as
 * strings, with no throwable attached. The message is built each time invoke is called.
 */
package checkout3

import app.billprint.PrintUnfinishedChangeUseCase.PrintResult.Failure
import logging.LogEvent
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import payment.ChangeFailureInfo

internal class PrintUnfinishedChangeErrorLog(
    private val error: Failure,
    private val chargeInfo: ChangeFailureInfo,
) : () -> LogEvent {

    override fun invoke() = ErrorThrowableEvent(
        message = "Print unfinished change error: $error. Charge info: $chargeInfo.",
        throwable = null,
    )
}
