/*
 * Moves the navigator to the FillCustomerData route, built from the view model's routeId, so the
 * customer form edits the same bill.
 */
package app.ui.reminder

import kotlinx.coroutines.CoroutineScope
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class CustomerSelector(
    private val viewModel: BillCancellationDataViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.navigator.navigate(
            SaleRoute.FillCustomerData(viewModel.routeId),
            null
        )
    }
}
