/*
 * The closed set of navigation commands; Destination's toString shows only whether an options
 * builder exists, and RouteArgument, a plain class, compares by identity.
 */
package app.navigation3

import app.routes.Route

sealed interface NavigationCommand {
    data class Destination(val route: Route?, val builder: (NavOptionsBuilder.() -> Unit)?) :
        NavigationCommand {
        override fun toString(): String = "Destination(route=$route, hasBuilder=${builder != null})"
    }

    data object Finish : NavigationCommand

    data object PopBackStack : NavigationCommand

    data object NavigateUp : NavigationCommand

    class RouteArgument<T>(val route: String, val argument: T) : NavigationCommand
}
