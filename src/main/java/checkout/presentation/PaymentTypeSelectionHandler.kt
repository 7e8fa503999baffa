/*
 * Confirms an amount entry by wrapping the payment type and the optional input data in a
 * TotalCheckoutAmountInputConfirm event and sending it to the event sink. A null input data is
 * passed on as null.
 */
package checkout.presentation

import app.billpayment.event.PaymentEvent
import checkout.presentation.CheckoutEventSink as TransactionsActionHandler
import checkout2.CheckoutAmountInputData
import payment2.PaymentType

class PaymentTypeSelectionHandler(
    private val onEvent: TransactionsActionHandler,
) : (PaymentType, CheckoutAmountInputData?) -> Unit {
    override fun invoke(paymentType: PaymentType, inputData: CheckoutAmountInputData?) {
        onEvent.invoke(
            PaymentEvent.TotalCheckoutAmountInputConfirm(
                paymentType = paymentType,
                inputData = inputData
            )
        )
    }
}
