/*
 * Navigation options that pop the back stack up to HomeRoute, removing that entry as well.
 */
package app.home

import app.navigation3.NavOptionsBuilder
import app.routes.HomeRoute

internal object NavigateDestinationOptionsLambda: (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpToRoute = HomeRoute
        options.inclusive = true
    }

}
