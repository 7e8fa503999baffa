/*
 * Deferred factory for an error event, without throwable, saying no article was found for a PLU
 * during stock lookup.
 */
package app.articles

import logging.LogEvent

class NoArticleForPluLog(private val plu: String) : () -> LogEvent.ThrowableEvent.ErrorThrowableEvent {
    override fun invoke(): LogEvent.ThrowableEvent.ErrorThrowableEvent =
        LogEvent.ThrowableEvent.ErrorThrowableEvent("No article found for PLU: $plu when getting stock.", null)
}
