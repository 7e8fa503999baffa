/*
 * Logs each back-stack emission as one warning line naming every entry's route, shortened and
 * joined by slashes.
 */
package app.navigation3

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent.MessageEvent

internal object RouteLogCollector : FlowCollector<List<NavBackStackEntry>> {
    override suspend fun emit(value: List<NavBackStackEntry>) {
        // Example: "app.routes.Home?" becomes "Home", and a null route prints "null".
        val backstack = value.map {
            it.destination.route
                ?.substringAfterLast(".")
                ?.removeSuffix("?")
                ?.removeSuffix("/")
        }.joinToString("/", transform = StringifyFunction)

        NavigationLogger.log { MessageEvent.WarningMessageEvent("Current backstack: $backstack") }
    }
}
