/*
 * Builder options that set OpenTabsMap as the popUpTo route with inclusive true.
 */
package sale.overview.usecase

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

val navigateToTablesLambda: NavOptionsBuilder.() -> Unit = {
    this.popUpToRoute = SaleRoute.OpenTabsMap
    this.inclusive = true
}
