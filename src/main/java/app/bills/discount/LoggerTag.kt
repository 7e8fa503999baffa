/*
 * Supplies a log event handler tagged with the update price use case's name.
 */
package app.bills.discount

import logging.LogEventHandler

internal object LoggerTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("UpdateBillItemPriceUseCase")
}
