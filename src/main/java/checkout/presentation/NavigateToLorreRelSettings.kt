package checkout.presentation

/**
 * Navigates to the mobile waiter settings.
 */
class NavigateToLorreRelSettings(
	private val viewModel: BaseCheckoutScreenViewModel,
) {
	/**
	 * Only delegates to the navigator and keeps no state of its own.
	 */
	suspend operator fun invoke() {
		viewModel.navigator.navigateToLorreRel()
	}
}
