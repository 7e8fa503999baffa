/*
 * Each call builds a new log handler tagged with the withdrawals-and-closure use case name.
 */
package closure.usecase

import logging.LogEventHandler

object UseCaseLoggerProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("DoWithdrawalsAndLocalNorroRelUseCase")
    }
}
