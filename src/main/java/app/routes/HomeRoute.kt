/*
 * Groups the home section's routes as serializable objects nested under one parent route.
 */
package app.routes

import kotlinx.serialization.Serializable

@Serializable data object HomeRoute : Route {

    @Serializable data object Home : Route
    @Serializable data object SynchronizeImages : Route
    @Serializable data object Synchronization : Route
}
