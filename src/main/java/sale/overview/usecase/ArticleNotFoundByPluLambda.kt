/*
 * Lazily builds an error log event, without a throwable, saying no article matched the given PLU.
 */
package sale.overview.usecase

import logging.LogEvent
import plu.Ean13PluDataResult
import plu.PluDataResult

class ArticleNotFoundByPluLambda(
    private val plu: PluDataResult,
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        // Throws ClassCastException for any other PluDataResult; after this line plu is
        // smart-cast, which makes compactPlu reachable.
        plu as Ean13PluDataResult
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            throwable = null,
            message = "No article was found for PLU: ${plu.compactPlu}",
        )
    }
}
