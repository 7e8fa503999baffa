/*
 * Navigation options that pop the back stack back to the sale route while keeping it, because
 * inclusive is false.
 */
package app.bills.ui

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal object NavigateToSaleRouteLambda : (NavOptionsBuilder) -> Unit {

    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpToRoute = SaleRoute
        navOptionsBuilder.inclusive = false
    }
}
