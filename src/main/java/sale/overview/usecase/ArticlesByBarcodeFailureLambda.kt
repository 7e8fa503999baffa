/*
 * Lazily builds an error log event, without a throwable, reporting that looking up articles by the
 * raw barcode string failed.
 */
package sale.overview.usecase

import logging.LogEvent

class ArticlesByBarcodeFailureLambda(
    private val barcode: String,
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            throwable = null,
            message = "Failure while getting articles by barcode: $barcode",
        )
    }
}
