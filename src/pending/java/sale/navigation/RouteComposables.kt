package sale.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.download.ui2.Content
import checkout.OrderCheckoutScreen
import deviceinfo.presentation.DeviceInfoScreen

/**
 * Content for each route; every screen here receives null as its first argument.
 */
object RouteComposables {

    val listRouteContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        Content(null)
    }

    // The checkout screen reads its arguments from the back stack entry.
    val detailRouteContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        OrderCheckoutScreen(null, entry)
    }

    val settingsRouteContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        DeviceInfoScreen(null)
    }
}
