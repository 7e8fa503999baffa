/*
 * Sets up order navigation: NavigationHost receives the activity's navigationManager, then NavHost
 * opens at IntroRoute on the given controller, with destinations built by OrderNavGraph.
 */
package sk.aldatra.kit.mode.order

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.navigation3.NavigationHost
import sk.aldatra.kit.feature.intro.IntroRoute

@Composable
internal fun OrderNavHost(
    activity: OrderActivity,
    navController: NavHostController,
) {
    NavigationHost(activity.navigationManager)

    NavHost(
        navController = navController,
        startDestination = IntroRoute,
        builder = OrderNavGraph
    )
}
