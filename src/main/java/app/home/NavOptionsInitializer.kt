/*
 * Sets the navigation options to pop the back stack up to and including HomeRoute.
 */
package app.home

import app.navigation3.NavOptionsBuilder
import app.routes.HomeRoute

internal object NavOptionsInitializer {
    operator fun invoke(navOptions: NavOptionsBuilder) {
        navOptions.popUpToRoute = HomeRoute
        navOptions.inclusive = true
    }
}
