/*
 * Cancels checkout in one of two ways: if the bill state is not empty it only raises the
 * confirmation flag, otherwise it clears the order's discount, cancels the payment and emits on
 * the navigator.
 */
package checkout.presentation

import app.bill.Bill
import kotlinx.coroutines.withContext

class CancelCheckoutAction(
	private val viewModel: BaseCheckoutScreenViewModel
) {

    suspend operator fun invoke() {
        if (viewModel.billStateFlow.value.isNotEmpty()) {
            viewModel.confirmState.value = true
        } else {
            val billRepository = viewModel.checkoutUseCase.billRepository.dataSource
            // The write runs on the data source's own dispatcher and finishes before navigation
            // begins.
            withContext(billRepository.dispatcher) {
                billRepository.database.billQueries.updateDiscount(null, null, Bill.BillId(viewModel.orderId))
            }
            // The payment reset is skipped when no bill is selected.
            viewModel.billManager.getAccessToken()?.let {
                viewModel.setPaymentCanceledUseCase(it)
            }
            viewModel.navigator.emitObject()
        }
    }
}
