/*
 * Produces, on each call, a warning log event listing the allowed return payment methods it was
 * given.
 */
package app.bills.usecase

import logging.LogEvent
import payment2.PaymentType

class ReturnPaymentsFilterLog(private val allowedPayments: List<PaymentType.PaymentMethod>) : () -> LogEvent {

    override operator fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent("Filtering by \"return\" allowed payments: $allowedPayments")
}
