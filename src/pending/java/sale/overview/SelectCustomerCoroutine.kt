package sale.overview

import kotlinx.coroutines.flow.firstOrNull
import logging.LogEvent
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal class SelectCustomerCoroutine(
    private val viewModel: OverviewScreenViewModel,
) {
    suspend operator fun invoke() {
        val billId = viewModel.billManager.getAccessToken()

        // Without an access token there is no bill to attach a customer to, so an error is logged
        // and navigation is skipped.
        if (billId == null) {
            viewModel.getEvents().emitObject {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    message = "Cannot select customer, billId is null.",
                )
            }
            return
        }

        // An empty flow yields null, which like false falls through to the regular customer
        // picker.
        val isLantaZoEnabled = viewModel.remoteSettingsRepository.lantaZoEnabled().firstOrNull()
        if (isLantaZoEnabled == true) {
            viewModel.navigator.navigate(SaleRoute.AddExternalCustomer(billId), null)
        } else {
            viewModel.navigator.navigate(SaleRoute.SelectCustomer(billId), null)
        }
    }
}
