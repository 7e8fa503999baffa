package sale.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation

/** The order mode's sale: the article list, the checkout of a bill and the device information. */
fun NavGraphBuilder.saleGraph() {
    navigation<OrderRoute>(startDestination = OrderRoute.Sale) {
        composable<OrderRoute.Sale>(content = RouteComposables.listRouteContent)
        composable<OrderRoute.Checkout>(typeMap = OrderRoute.Checkout.typeMap, content = RouteComposables.detailRouteContent)
        composable<OrderRoute.DeviceInfo>(content = RouteComposables.settingsRouteContent)
    }
}
