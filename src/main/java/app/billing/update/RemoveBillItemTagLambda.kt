/*
 * Creates, on first use through lazy, the log handler tagged for item removal.
 */
package app.billing.update

import logging.LogEventHandler

internal object RemoveBillItemTagLambda : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler(tag = "RemoveBillItemUseCase")
    }
}
