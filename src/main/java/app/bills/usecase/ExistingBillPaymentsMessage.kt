/*
 * Supplies a warning event listing the existing bill payments through the list's toString; an
 * empty list prints as [].
 */
package app.bills.usecase

import logging.LogEvent

class ExistingBillPaymentsMessage(
    private val existingPayments: ArrayList<*>
) : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Existing bill payments: $existingPayments"
        )
}
