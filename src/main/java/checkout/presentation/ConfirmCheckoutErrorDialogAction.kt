/*
 * Resumes the pending payment through the view model and holds no state itself.
 */
package checkout.presentation

class ConfirmCheckoutErrorDialogAction(
  private val viewModel: BaseCheckoutScreenViewModel,
) {
	suspend operator fun invoke() {
		viewModel.resumePendingPayment()
	}
}
