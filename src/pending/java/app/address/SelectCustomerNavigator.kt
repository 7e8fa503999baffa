package app.address

import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class SelectCustomerNavigator(
    private val viewModel: FillCustomerDataViewModel,
) {
    /**
     * Opens customer selection keyed by customerId, which the saver uses as the bill id.
     */
    suspend fun invoke() {
        val route = SaleRoute.SelectCustomer(viewModel.customerId)
        viewModel.settingsRepository.navigate(
            route = route,
            navOptions = null,
        )
    }
}
