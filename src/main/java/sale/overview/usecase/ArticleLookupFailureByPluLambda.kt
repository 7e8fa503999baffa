/*
 * Lazily builds an error log event, without a throwable, reporting that fetching an article by
 * EAN13 PLU failed and naming the compact PLU.
 */
package sale.overview.usecase

import logging.LogEvent
import plu.Ean13PluDataResult

class ArticleLookupFailureByPluLambda(
    private val plu: Ean13PluDataResult,
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            throwable = null,
            message = "Failure while getting article by EAN13 PLU: ${plu.compactPlu}",
        )
    }
}
