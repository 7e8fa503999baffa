/*
 * Starts checkout for a bill: AggregateBillItemsUseCase runs with false, then
 * SetPaymentStartedUseCase, and only after both return is a Checkout route emitted carrying the
 * bill id and after-checkout destination.
 */
package sale.overview.usecase

import app.bill.Bill
import app.bills.usecase.AggregateBillItemsUseCase
import app.bills.usecase.SetPaymentStartedUseCase
import app.events.EventSink
import app.routes.Route
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class NavigateToCheckoutUseCase(
    private val navigationManager: EventSink,
    private val checkoutStateRepository: AggregateBillItemsUseCase,
    private val checkoutRepository: SetPaymentStartedUseCase,
) {
    suspend operator fun invoke(
        billId: String,
        afterCheckoutDestination: SaleRoute.AfterCheckoutDestination,
        popUpTo: Route?,
    ) {
        // Both calls are awaited in this order, so navigation happens only if neither throws.
        checkoutStateRepository(billId, false)
        checkoutRepository(billId)

        // A given popUpTo becomes the builder's popUpToRoute with inclusive true; with null the
        // builder sets nothing.
        if (popUpTo != null) {
            navigationManager.emitBlock(
                SaleRoute.Checkout(Bill.BillId(billId), afterCheckoutDestination = afterCheckoutDestination),
                builder = {
                    this.popUpToRoute = popUpTo
                    this.inclusive = true
                },
            )
        } else {
            navigationManager.emitBlock(
                SaleRoute.Checkout(Bill.BillId(billId), afterCheckoutDestination = afterCheckoutDestination),
                builder = {},
            )
        }
    }
}
