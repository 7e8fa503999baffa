/*
 * Registers AuthRoute.Login as a composable destination rendered by the shared routeContentLambda.
 * The object itself is invoked as a graph-building function.
 */
package sk.aldatra.kit.feature.auth.presentation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.auth.flow.NavSingletons.routeContentLambda

object AuthNavGraphBuilder : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.composable<AuthRoute.Login>(
            content = routeContentLambda
        )
    }
}
