/*
 * Deferred log-event factory that, when invoked, builds an error event without a throwable, naming
 * the PLU and the error (a null error prints as null).
 */
package app.articles

import app.status.PaymentError
import logging.LogEvent

class ArticleStockFailureLog(
    private val plu: String,
    private val error: PaymentError?,
) : () -> LogEvent.ThrowableEvent.ErrorThrowableEvent {
    override fun invoke(): LogEvent.ThrowableEvent.ErrorThrowableEvent =
        LogEvent.ThrowableEvent.ErrorThrowableEvent("Failed to get article stock for PLU: $plu: $error", null)
}
