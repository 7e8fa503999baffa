/*
 * Builds a warning log event for a failed VAT group sync, embedding the possibly null payment
 * error.
 */
package app.articles.data

import app.status.PaymentError
import logging.LogEvent

internal class VatSyncFailure(private val error: PaymentError?) : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override operator fun invoke() = LogEvent.MessageEvent.WarningMessageEvent("VAT groups synchronization failed: $error")
}
