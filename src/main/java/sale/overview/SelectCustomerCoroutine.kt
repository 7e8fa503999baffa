/*
 * Navigates to customer selection for the current bill, using the bill access token as the bill
 * id. A remote setting chooses between the external customer route and the regular selection
 * route.
 */
package sale.overview

import app.bill.Bill
import kotlinx.coroutines.flow.firstOrNull
import logging.LogEvent
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal class SelectCustomerCoroutine(
    private val viewModel: OverviewScreenViewModel,
) {
    suspend operator fun invoke() {
        val billId = viewModel.billManager.getAccessToken()

        // Without a token, nothing is navigated; an error is logged and the call returns.
        if (billId == null) {
            viewModel.logger().log {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    message = "Cannot select customer, billId is null.",
                )
            }
            return
        }

        // firstOrNull yields null for an empty flow. Only an explicit true picks
        // AddExternalCustomer, while false or null fall back to SelectCustomer.
        val isLantaZoEnabled = viewModel.remoteSettingsRepository.observeConfirm().firstOrNull()
        if (isLantaZoEnabled == true) {
            viewModel.saleNavigator.emitBlock(SaleRoute.AddExternalCustomer(Bill.BillId(billId)))
        } else {
            viewModel.saleNavigator.emitBlock(SaleRoute.SelectCustomer(Bill.BillId(billId)))
        }
    }
}
