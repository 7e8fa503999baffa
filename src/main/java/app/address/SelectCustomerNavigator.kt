/*
 * Opens the select-customer route, wrapping the view model's customerId as the bill id it passes.
 */
package app.address

import app.bill.Bill
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class SelectCustomerNavigator(
    private val viewModel: FillCustomerDataViewModel,
) {
    suspend fun invoke() {
        val route = SaleRoute.SelectCustomer(Bill.BillId(viewModel.customerId))
        viewModel.navigator.emitBlock(route)
    }
}
