/*
 * Options setter that pops the back stack up to AuthRoute and removes AuthRoute itself as well.
 */
package app.navigation2

import app.navigation3.NavOptionsBuilder
import sk.aldatra.kit.feature.auth.presentation.AuthRoute

object AuthRouteNavigation : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) = options.run {
        popUpToRoute = AuthRoute
        inclusive = true
    }
}
