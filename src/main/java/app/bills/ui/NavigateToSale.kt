/*
 * Configures navigation to pop the back stack back to SaleRoute while keeping SaleRoute itself;
 * INSTANCE_NAVIGATE shares one instance.
 */
package app.bills.ui

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class NavigateToSale : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpToRoute = SaleRoute
        builder.inclusive = false
    }

    companion object {
        val INSTANCE_NAVIGATE = NavigateToSale()
    }

}
