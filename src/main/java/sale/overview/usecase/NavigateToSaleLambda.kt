/*
 * Navigation options that pop the back stack up to SaleRoute, and remove SaleRoute itself too
 * because inclusive is true.
 */
package sale.overview.usecase

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

object NavigateToSaleLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.apply {
            popUpToRoute = SaleRoute
            inclusive = true
        }
    }
}
