/*
 * Registers the three navigation destinations, binding the Init, Sync and Error routes each to its
 * screen lambda from InitScreenLambdas.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import routes.Route

object AppNavGraph : (NavGraphBuilder) -> Unit {
    override fun invoke(navigation: NavGraphBuilder) {
        navigation.composable<Route.Init>(content = InitScreenLambdas.initScreenLambda)
        navigation.composable<Route.Sync>(content = InitScreenLambdas.syncScreenLambda)
        navigation.composable<Route.Error>(content = InitScreenLambdas.errorScreenLambda)
    }
}
