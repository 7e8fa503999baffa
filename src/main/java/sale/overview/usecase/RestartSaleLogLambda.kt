/*
 * Builds the warning log event announcing a sale-flow restart, which RestartSaleUseCase logs.
 */
package sale.overview.usecase

import logging.LogEvent

object RestartSaleLogLambda : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(
            message = "Restarting sale flow...",
        )
    }
}
