package closure.usecase

import app.bill.BillPayment
import logging.LogEvent
import logging.LogEvent.MessageEvent

internal class AppendBillPaymentMessage(
    val bill: BillPayment,
) : () -> LogEvent {
    /**
     * The text is built on each invoke, reading bill.total every time.
     */
    override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
        "Appending bill payment ${bill.id} of type ${bill.paymentTypeInfo.type} " +
                "with sum value ${bill.total}"
    )
}
