/*
 * Supplies a warning event stating whether a return reference is required, and also prints the
 * fiscal provider activation flag and the article type.
 */
package app.bills.usecase

import app.provider.articles.ArticleType
import logging.LogEvent

class ReturnReferenceRequiredMessage(
    private val required: Boolean,
    private val fiscalProviderActivated: Boolean,
    private val articleType: ArticleType
) : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Return reference is required: $required. " +
                "(Fiscal provider activated: $fiscalProviderActivated, " +
                "Article type: $articleType)"
        )
}
