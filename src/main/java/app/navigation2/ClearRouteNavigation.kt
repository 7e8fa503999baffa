/*
 * Options setter that clears any popUpTo target and inclusive flag, so the navigation pops
 * nothing.
 */
package app.navigation2

import app.navigation3.NavOptionsBuilder

object ClearRouteNavigation : (NavOptionsBuilder) -> Unit {

    override fun invoke(options: NavOptionsBuilder) = options.run {
        popUpToRoute = null
        inclusive = false
    }
}
