/*
 * Singleton factory creating a new log handler under one fixed tag on each call.
 */
package designation

import logging.LogEventHandler

internal object ViewModelTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("DistributionDocumentScreenViewModel")
}
