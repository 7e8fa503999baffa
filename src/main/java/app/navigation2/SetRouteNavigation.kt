/*
 * Pops the back stack to destination and drops it too when inclusive is true; the qualified this
 * picks the constructor's flag over the builder's own inclusive.
 */
package app.navigation2

import app.navigation3.NavOptionsBuilder
import app.routes.Route

class SetRouteNavigation(private val destination: Route, private val inclusive: Boolean) :
    (NavOptionsBuilder) -> Unit {

    override fun invoke(options: NavOptionsBuilder) = options.run {
        popUpToRoute = destination
        this.inclusive = this@SetRouteNavigation.inclusive
    }
}
