/*
 * Handles choosing a payment method by first updating the bill rounding for that method, then
 * either stopping, asking for cash confirmation or processing the payment. A card payment whose
 * terminal confirmation fails is stored in cashPaymentState and goes no further here;
 * PaymentSucceededDialogConfirmation reads it from there.
 */
package checkout.presentation

import app.bill.Bill
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import payment2.PaymentType
import checkout.model.BillPaymentUiState
import checkout.presentation.CashPaymentAmountToConfirm

internal class SelectPaymentTypeCoroutine(
    private val viewModel: BaseCheckoutScreenViewModel,
    private val paymentMethod: PaymentType,
    private val amount: Double?,
    private val index: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.checkoutDataSource.updateBillRounding(Bill.BillId(viewModel.orderId), paymentMethod.type)
        if (paymentMethod.type == PaymentType.PaymentMethod.CARD) {
            val confirmed = viewModel.paymentTerminal.confirm()
            if (!confirmed) {
                viewModel.cashPaymentState.value = paymentMethod
                return
            }
        }
        // A cash amount covering the remaining total needs confirmation before it is processed
        if (paymentMethod.type == PaymentType.PaymentMethod.CASH && amount != null && amount >= viewModel.remainingAmountState.value) {
            // The confirmation pairs the entered amount with the cash already on the bill. For
            // example, cash payments of quantity 2 at 5.0 and quantity 1 at 10.0 give 20.0.
            val cashTotal =
                viewModel.billPaymentsFlow.value
                    .filter { it.billPayment.paymentTypeInfo.type == PaymentType.PaymentMethod.CASH }
                    .quantityTimesValue
            viewModel.cashPaymentAmount.value = CashPaymentAmountToConfirm(cashTotal, amount)
        } else {
            // Non-cash methods, confirmed card payments, a null amount and cash amounts below the
            // remaining total are processed directly.
            viewModel.processPayment(
                paymentMethod = paymentMethod,
                amount = amount,
                index = index
            )
        }
    }

    private val List<BillPaymentUiState>.quantityTimesValue
        get() = sumOf {
            it.billPayment.quantity * it.billPayment.pcValue
        }

}
