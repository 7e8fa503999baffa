/*
 * Holds one log handler tagged for the articles repository, created on first access.
 */
package app.articles.data

import logging.LogEventHandler

internal object LazyLogger {
    val INSTANCE: LogEventHandler by lazy {
        LogEventHandler("ArticlesRepositoryImpl")
    }
}
