/*
 * Wraps a failed document-info request, and each invocation builds an error event that names the
 * failure's blocking error type.
 */
package app.billprint

import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import logging.LogEvent.MessageEvent

internal class DocumentInfoFailureMessage(
    private val result: LoadState.Failure<PaymentBlockingError>
) : () -> MessageEvent {
    override fun invoke(): MessageEvent =
        MessageEvent.ErrorMessageEvent("Failed to get document info: ${result.type}")
}
