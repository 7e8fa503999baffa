/*
 * Creates the tagged log handler that DesignationUseCase builds lazily on first use.
 */
package designation

import logging.LogEventHandler

object LoggerProvider : Function0<LogEventHandler> {
    override fun invoke(): LogEventHandler = LogEventHandler("GetDesignationUseCase")
}
