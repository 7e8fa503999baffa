/*
 * Supplies a log handler tagged "CreateParagonBillUseCase" on each invocation.
 */
package app.bills.usecase

import logging.LogEventHandler

object CreateParagonBillLogTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("CreateParagonBillUseCase")
}
