/*
 * Turns the result of a distribution status update into a log message handed to
 * repository.cache.value. A Failure gets an error message with the failure type, a Success gets
 * one shared warning message, and any other state writes nothing. Each message is a function
 * returning a LogEvent, so its text is built only when called.
 */
package distribution3

import app.status.LoadState
import app.status.PaymentError
import logging.LogEvent

internal class DistributionStatusUpdateCoroutine(
    private val repository: DistributionRepositoryImpl
) {

    suspend operator fun invoke(result: LoadState<Unit, PaymentError>) {
        if (result is LoadState.Failure) {
            repository.cache.value(
                StatusFailureMessage(result)
            )
        } else if (result is LoadState.Success) {
            repository.cache.value(
                StatusUpdatedMessage
            )
        }
    }

    private class StatusFailureMessage(
        private val status: LoadState<Unit, PaymentError>
    ) : () -> LogEvent {

        /**
         * The cast holds because invoke creates this message only from the Failure branch.
         */
        override fun invoke(): LogEvent =
            LogEvent.MessageEvent.ErrorMessageEvent(
                "Failed to update status for distribution documents: [${(status as LoadState.Failure).type}]."
            )
    }

    private object StatusUpdatedMessage : () -> LogEvent {

        override fun invoke(): LogEvent =
            LogEvent.MessageEvent.WarningMessageEvent(
                "Status for distribution documents was updated."
            )
    }
}
