/*
 * Resets the auth repository, then emits a login route with ClearRouteNavigation. The route's
 * after-login destination is SALE_RETURN when the view model is in return mode and SALE otherwise.
 */
package sale.overview

import app.navigation2.ClearRouteNavigation
import sk.aldatra.kit.feature.auth.presentation.AuthRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

internal class AfterLogoutNavigation(private val viewModel: OverviewScreenViewModel) {

    suspend operator fun invoke() {
        viewModel.authRepository.reset()
        val afterLoginDestination = if (viewModel.isReturnMode) {
            SaleRoute.AfterLoginDestination.SALE_RETURN
        } else {
            SaleRoute.AfterLoginDestination.SALE
        }
        viewModel.saleNavigator.emitBlock(
            AuthRoute.Login(
                afterLoginDestination = when (afterLoginDestination) {
                    SaleRoute.AfterLoginDestination.SALE -> AuthRoute.AfterLoginDestination.SALE
                    SaleRoute.AfterLoginDestination.SALE_RETURN -> AuthRoute.AfterLoginDestination.SALE_RETURN
                },
            ),
            builder = ClearRouteNavigation,
        )
    }
}
