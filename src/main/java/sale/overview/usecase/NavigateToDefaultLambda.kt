/*
 * Builder options that set OpenTabs(null) as the popUpTo route with inclusive true.
 */
package sale.overview.usecase

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

val navigateToDefaultLambda: NavOptionsBuilder.() -> Unit = {
    this.popUpToRoute = SaleRoute.OpenTabs(null)
    this.inclusive = true
}
