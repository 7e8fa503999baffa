/*
 * Supplies the composable bodies for the list, detail and settings destinations of a navigation
 * graph. Each body runs inside the animated transition scope, and only the settings body forwards
 * its back-stack entry, while the list and checkout bodies ignore it.
 */
package sale.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.download.ui2.Content
import checkout.OrderCheckoutScreen
import deviceinfo.presentation.DeviceInfoScreen

/**
 * Content for each route; every screen here takes its default view model.
 */
object RouteComposables {

    val listRouteContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        Content()
    }

    val detailRouteContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        OrderCheckoutScreen()
    }

    val settingsRouteContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        DeviceInfoScreen(navBackStackEntry = entry)
    }
}
