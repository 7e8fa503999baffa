package routes

import kotlinx.serialization.Serializable

/**
 * A navigation destination, and the routes of the start-up graph that AppNavGraph registers.
 */
interface Route : app.routes.Route {

    @Serializable
    data object Init : Route

    @Serializable
    data object Sync : Route

    @Serializable
    data object Error : Route
}
