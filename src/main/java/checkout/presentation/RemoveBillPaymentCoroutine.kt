/*
 * Saves the payment item's id through the bill manager, then recomputes the order bill's rounding
 * for the currently selected payment method, falling back to UNKNOWN when none is selected.
 */
package checkout.presentation

import app.bill.Bill
import kotlinx.coroutines.CoroutineScope
import checkout.model.BillPaymentUiState
import payment2.PaymentType

internal class RemoveBillPaymentCoroutine(
    private val viewModel: BaseCheckoutScreenViewModel,
    private val paymentItem: BillPaymentUiState,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.billManager.saveValue(paymentItem.billPayment.id.value)
        val methodType =
            viewModel.selectedPaymentType.value?.type ?: PaymentType.PaymentMethod.UNKNOWN
        viewModel.checkoutDataSource.updateBillRounding(Bill.BillId(viewModel.orderId), methodType)
    }
}
