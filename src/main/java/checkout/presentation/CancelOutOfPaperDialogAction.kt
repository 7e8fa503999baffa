/*
 * Delegates entirely to the view model's navigateToReturn and changes nothing else.
 */
package checkout.presentation

class CancelOutOfPaperDialogAction(
		private val viewModel: BaseCheckoutScreenViewModel,
	) {
		suspend operator fun invoke() {
			viewModel.navigateToReturn()
		}
}
