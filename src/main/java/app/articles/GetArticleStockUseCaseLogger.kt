/*
 * Factory that creates a new log handler tagged GetArticleStockUseCase on every call.
 */
package app.articles

import logging.LogEventHandler

object GetArticleStockUseCaseLogger : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("GetArticleStockUseCase")
}
