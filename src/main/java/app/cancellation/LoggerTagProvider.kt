/*
 * Each call creates a new log event handler with a fixed tag.
 */
package app.cancellation

import logging.LogEventHandler

object LoggerTagProvider : () -> LogEventHandler {
    override fun invoke() = LogEventHandler("AddCancellationDataUseCase")
}
