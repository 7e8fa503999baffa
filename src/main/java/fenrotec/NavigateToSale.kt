/*
 * Pops the back stack to the sale route and keeps the sale route itself, because inclusive is
 * false.
 */
package fenrotec

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

object NavigateToSale : (NavOptionsBuilder) -> Unit {

    override fun invoke(builder: NavOptionsBuilder) {
        builder.apply {
            popUpToRoute = SaleRoute
            inclusive = false
        }
    }
}
