/*
 * Confirms a paragon form by updating the bill item with its number and date, then sending the
 * caller to the sale overview.
 */
package app.paragon

import app.navigation2.mapToAfterCheckoutDestination
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

suspend fun ParagonScreenViewModel.confirm(request: ParagonFormData) {
    // The id this update returns becomes the overview's billId, so navigation waits for it.
    billItemUpdateUseCase.updateBillItem(
        billNumber = request.number,
        date = request.dateTime
    ).also { tempId ->
        coordinator.emitBlock(
            SaleRoute.Overview(
                billId = tempId,
                afterCheckoutDestination = mapToAfterCheckoutDestination(
                    EvvoVioRoute.AfterInvoiceDestination.PARAGON
                )
            )
        )
    }
}
