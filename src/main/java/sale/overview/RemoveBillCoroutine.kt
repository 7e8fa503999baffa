/*
 * Removes the pending bill. If the first pending value has a pairing uid, the bill is cleared and
 * the user goes to the route's after-checkout destination with an Unknown result, or else to
 * navigateToLorreRel. In every other case the in-progress flag drops and removeBillFlow is raised.
 */
package sale.overview

import kotlinx.coroutines.flow.first
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal class RemoveBillCoroutine(
    private val viewModel: OverviewScreenViewModel,
) {

    suspend operator fun invoke() {
        // first() reads only the current value. A null result falls through to the flag updates.
        viewModel.billManager.getPendingItems().first()?.let { pendingBillConnected ->
            if (pendingBillConnected.hasPairingUid()) {
                viewModel.billManager.clearPending()
                viewModel.route.afterCheckoutDestination?.let { destination ->
                    viewModel.saleNavigator.navigateAfterCheckout(
                        destination,
                        null,
                        SaleRoute.CheckoutResult.Unknown,
                    )
                } ?: viewModel.saleNavigator.navigateToLorreRel()
                // Returning here skips the flag updates below.
                return
            }
        }

        viewModel.removingBillInProgress.value = false
        viewModel.removeBillFlow.value = true
    }

}
