/*
 * Delegates entirely to navigateToReturn on the shared view model, changing nothing else.
 */
package checkout.presentation

class CancelRequestLastDocumentCopyDialogAction(
		private val viewModel: BaseCheckoutScreenViewModel,
) {
		suspend operator fun invoke() {
			viewModel.navigateToReturn()
		}
}
