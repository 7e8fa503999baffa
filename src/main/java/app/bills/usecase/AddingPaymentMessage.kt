/*
 * Supplies a warning log event describing a payment about to be added to a bill, built fresh each
 * time the instance is invoked.
 */
package app.bills.usecase

import app.bill.Bill
import logging.LogEvent
import payment2.PaymentType

class AddingPaymentMessage(
    private val bill: Bill,
    private val paymentType: PaymentType,
    private val value: Double?,
    private val quantity: Int
) : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Adding payment to bill [${bill.uuid}], " +
                "paymentType=${paymentType.type}, " +
                "value=$value, " +
                "quantity=$quantity"
        )
}
