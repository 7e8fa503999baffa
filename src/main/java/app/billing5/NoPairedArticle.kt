/*
 * Builds an error event, without a throwable, for a PLU that has no paired article.
 */
package app.billing5

import logging.LogEvent

class NoPairedArticle(private val plu: String) : () -> LogEvent {

    override fun invoke(): LogEvent = LogEvent.ThrowableEvent.ErrorThrowableEvent(
        message = "No paired article found for PLU: $plu",
        throwable = null,
    )
}
