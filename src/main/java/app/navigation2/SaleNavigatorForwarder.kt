package app.navigation2

import app.bill.Bill
import app.bill.BillType
import app.events.EventSink
import app.navigation3.NavOptionsBuilder
import app.routes.HomeRoute
import app.routes.Route
import app.sync.settings2.SettingsRoute
import distribution4.DistributionRoute
import sk.aldatra.kit.feature.documents.DocumentsRoute
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

class SaleNavigatorForwarder(
    private val delegate: EventSink
) : EventSink by delegate {

    /** This forwarder itself, for the callers that reach the sale navigation through it. */
    val navigator: SaleNavigatorForwarder get() = this

    /** Navigates to route; a null builder keeps the back stack (the default options). */
    suspend fun navigate(route: Route, builder: (NavOptionsBuilder.() -> Unit)?) {
        delegate.emitBlock(route, builder)
    }

    /** Goes on to the checkout of the bill, dropping popUpTo (the screen that asked) from the stack. */
    suspend operator fun invoke(
        billId: Bill.BillId,
        afterCheckoutDestination: SaleRoute.AfterCheckoutDestination,
        popUpTo: Route,
    ) {
        delegate.emitBlock(SaleRoute.Checkout(billId, afterCheckoutDestination), SetRouteNavigation(popUpTo, true))
    }

    suspend fun navigateToLorreRel() {
        emitBlock(SettingsRoute.Settings(SettingsSubCategory.MOBILE_WAITER, false), null)
    }

    /**
     * Chooses the route for a finished checkout and how much of the back stack to drop.
     * cancelledBillType only matters for INVOICE, where it marks the indicate screen as a
     * cancellation.
     */
    suspend fun navigateAfterCheckout(
        destination: SaleRoute.AfterCheckoutDestination,
        cancelledBillType: BillType?,
        checkoutResult: SaleRoute.CheckoutResult,
    ) {
        val route: Route = when (destination) {
            SaleRoute.AfterCheckoutDestination.SALE -> SaleRoute.Overview(checkoutResult = checkoutResult)
            SaleRoute.AfterCheckoutDestination.SALE_RETURN -> SaleRoute.Overview(checkoutResult = checkoutResult, isPayback = true)
            SaleRoute.AfterCheckoutDestination.DISTRIBUTION -> DistributionRoute
            SaleRoute.AfterCheckoutDestination.INVOICE -> EvvoVioRoute.Invoice(
                isCancellation = cancelledBillType == BillType.InvoiceCancellation,
            )
            SaleRoute.AfterCheckoutDestination.PARAGON -> EvvoVioRoute.Paragon
            SaleRoute.AfterCheckoutDestination.DASHBOARD -> HomeRoute
            SaleRoute.AfterCheckoutDestination.DOCUMENTS_EXTERNAL -> DocumentsRoute.Overview(null, null)
        }

        // DOCUMENTS_EXTERNAL keeps its popUpTo target, the Overview route, on the stack. Every
        // other destination pops its target as well.
        val inclusive = when (destination) {
            SaleRoute.AfterCheckoutDestination.DOCUMENTS_EXTERNAL -> false
            else -> true
        }

        // Back stack is popped up to the feature's root route where one exists, else to the new route itself
        val drawerTarget: Route = when (destination) {
            SaleRoute.AfterCheckoutDestination.SALE, SaleRoute.AfterCheckoutDestination.SALE_RETURN -> SaleRoute
            SaleRoute.AfterCheckoutDestination.INVOICE -> EvvoVioRoute
            else -> route
        }

        // Example: SALE_RETURN pushes Indicate with isReturn = true and pops up to and including
        // SaleRoute.
        delegate.emitBlock(route, SetRouteNavigation(drawerTarget, inclusive))
    }
}
