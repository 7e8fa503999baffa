/*
 * Supplies the log handler tagged JoinBillsUseCase, which JoinBillsUseCase creates lazily.
 */
package billing.park

import logging.LogEventHandler

internal object JoinBillsLoggerProvider : () -> LogEventHandler {
    override operator fun invoke(): LogEventHandler {
        return LogEventHandler("JoinBillsUseCase")
    }
}
