/*
 * Builds a warning log event with the bill's uuid and its allowed payment integers whenever
 * invoked.
 */
package app.bills.usecase

import app.bill.Bill
import logging.LogEvent

class FilterBillPaymentsLog(private val bill: Bill, private val allowedPayments: List<Int>) : () -> LogEvent {

    override operator fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Filtering bill [${bill.uuid}] allowed payments: $allowedPayments.")
}
