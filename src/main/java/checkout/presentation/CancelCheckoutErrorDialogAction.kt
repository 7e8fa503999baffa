/*
 * Clears the action item, reloads the page, drops the pending payment, then calls onResume.
 */
package checkout.presentation

class CancelCheckoutErrorDialogAction(
	private val viewModel: BaseCheckoutScreenViewModel,
	) {
		suspend operator fun invoke() {
			viewModel.actionItemState.value = null
			viewModel.billManager.loadPage()
			viewModel.pendingPayment.value = null
			viewModel.onResume()
		}
}
