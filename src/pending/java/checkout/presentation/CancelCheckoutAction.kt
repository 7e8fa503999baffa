package checkout.presentation

import kotlinx.coroutines.withContext

class CancelCheckoutAction(
	private val viewModel: BaseCheckoutScreenViewModel
) {

    suspend operator fun invoke() {
        // When the bill has items, only the confirmation flag is raised, and nothing is removed or
        // navigated.
        if (viewModel.billStateFlow.value.isNotEmpty()) {
            viewModel.confirmState.value = true
        } else {
            val billRepository = viewModel.eventLogger.billStore.billRepository
            // Discounts are removed on the repository's own dispatcher before the screen is left.
            withContext(billRepository.dispatcher) {
                billRepository.removeDiscounts(viewModel.orderId)
            }
            // The account reset is skipped when no access token is available.
            viewModel.billManager.getAccessToken()?.let {
                viewModel.accountState.resetFor(it)
            }
            viewModel.navigator.delegate.navigateBack()
        }
    }
}
