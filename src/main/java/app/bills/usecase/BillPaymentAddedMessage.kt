/*
 * Supplies a warning log event confirming that a bill payment was added, quoting the payment's
 * uuid, payment type and pcValue.
 */
package app.bills.usecase

import app.bill.BillPayment
import logging.LogEvent

class BillPaymentAddedMessage(
    private val billPayment: BillPayment
) : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent {
        val billUuid = billPayment.uuid
        val paymentType = billPayment.paymentTypeInfo.type
        val pcValue = billPayment.pcValue
        return LogEvent.MessageEvent.WarningMessageEvent(
            message = "Bill payment ($billUuid, $paymentType, $pcValue) was added."
        )
    }
}
