package app.navigation3

import app.routes.Route

/**
 * Receiver type for a Destination builder lambda. By default no route is set and inclusive is
 * false.
 */
class NavOptionsBuilder {
    var popUpToRoute: Route? = null
    var inclusive: Boolean = false

    /** Every navigation launches single top (NavigateOptionsLambda); a caller may still say so. */
    var launchSingleTop: Boolean = true

    override fun toString(): String = "NavOptionsBuilder(popUpToRoute=$popUpToRoute, inclusive=$inclusive)"
}
