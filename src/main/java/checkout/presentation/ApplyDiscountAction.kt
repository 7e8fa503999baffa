package checkout.presentation

import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * Navigates to the discount route for the current order.
 */
class ApplyDiscountAction(
	private val viewModel: BaseCheckoutScreenViewModel,
) {
	suspend operator fun invoke() {
		// The discount route is keyed by the current order id, and no navigation options are
		// passed.
		viewModel.navigator.emitBlock(SaleRoute.DraroNo(billId = viewModel.billId), null)
	}
}
