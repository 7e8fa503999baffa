/*
 * Builds an error log event reporting that no price was found for the given article's id.
 */
package app.billing5

import app.provider.articles.Article
import logging.LogEvent

class ArticlePriceNotFound(private val article: Article) : () -> LogEvent {

    override fun invoke(): LogEvent = LogEvent.MessageEvent.ErrorMessageEvent(
        message = "Price for article id: ${article.id.toString()} was not found",
    )
}
