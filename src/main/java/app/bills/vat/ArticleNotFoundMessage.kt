/*
 * Builds, when invoked, a warning event without a throwable for an article key that was not found.
 */
package app.bills.vat

import app.provider.articles.Article
import logging.LogEvent

class ArticleNotFoundMessage(private val articleKey: Article.ArticleId): () -> LogEvent {
  override fun invoke(): LogEvent {
    return LogEvent.ThrowableEvent.WarningThrowableEvent("Cannot find article with $articleKey", null)
  }
}
