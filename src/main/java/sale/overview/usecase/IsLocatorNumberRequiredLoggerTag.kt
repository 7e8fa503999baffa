/*
 * Returns a new log handler tagged "IsLocatorNumberRequiredUseCase" each time it is invoked.
 */
package sale.overview.usecase

import logging.LogEventHandler

object IsLocatorNumberRequiredLoggerTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("IsLocatorNumberRequiredUseCase")
    }
}
