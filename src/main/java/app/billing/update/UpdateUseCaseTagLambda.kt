/*
 * Creates, on first use through lazy, the log handler tagged for quantity updates.
 */
package app.billing.update

import logging.LogEventHandler

internal object UpdateUseCaseTagLambda : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler(
            tag = "UpdateBillItemQuantityUseCase",
        )
    }
}
