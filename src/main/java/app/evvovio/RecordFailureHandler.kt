/*
 * Reports a failed FtDocInfo command by sending an error message event to the use case's logger,
 * with the error, or null, in the text.
 */
package app.evvovio

import app.status.PaymentError
import logging.LogEvent

internal class RecordFailureHandler(val useCase: PaymentWithdrawal) : (PaymentError?) -> Unit {
    override fun invoke(it: PaymentError?) {
        useCase.log.value.invoke { LogEvent.MessageEvent.ErrorMessageEvent("FtDocInfo command failed: $it") }
    }
}
