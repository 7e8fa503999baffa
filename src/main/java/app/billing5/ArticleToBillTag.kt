/*
 * Supplies the log event handler tagged with the add-article-to-bill use case name.
 */
package app.billing5

import logging.LogEventHandler

object ArticleToBillTag : () -> LogEventHandler {

    override fun invoke(): LogEventHandler = LogEventHandler("AddArticleToBillUseCase")
}
