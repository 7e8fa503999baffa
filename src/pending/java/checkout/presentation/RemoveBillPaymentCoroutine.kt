package checkout.presentation

import kotlinx.coroutines.CoroutineScope
import checkout.model.BillPaymentUiState
import payment2.PaymentType

internal class RemoveBillPaymentCoroutine(
    private val viewModel: BaseCheckoutScreenViewModel,
    private val paymentItem: BillPaymentUiState,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Runs before the rounding update.
        viewModel.balanceRepository.fetchSince(paymentItem.billPayment.id)
        // Falls back to UNKNOWN when no payment type is selected.
        val methodType =
            viewModel.selectedPaymentType.value?.type ?: PaymentType.PaymentMethod.UNKNOWN
        viewModel.checkoutDataSource.updateRounding(viewModel.orderId, methodType)
    }
}
