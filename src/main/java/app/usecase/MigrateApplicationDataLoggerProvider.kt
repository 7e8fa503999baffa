/*
 * Creates the tagged log handler that MigrateApplicationDataUseCase builds lazily on first log.
 */
package app.usecase

import logging.LogEventHandler

internal object MigrateApplicationDataLoggerProvider : Function0<LogEventHandler> {
    override fun invoke(): LogEventHandler = LogEventHandler("MigrateApplicationDataUseCase")
}
