/*
 * Connects Compose to navigation: composition locals supply the controller and activity, one
 * effect logs each back-stack change, and another passes the event sink, controller and activity
 * to NavigatorEffectCollector.
 */
package app.navigation3

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.navigation.NavHostController
import app.events.EventSink
import logging.LogEventHandler
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent

/**
 * neverEqualPolicy treats every provided value as changed, so readers recompose even when the same
 * instance is provided again.
 */
val LocalNavController = compositionLocalOf<NavHostController>(
    neverEqualPolicy(),
    LocalNavControllerProvider
)

val LocalActivity = compositionLocalOf<ComponentActivity>(
    neverEqualPolicy(),
    LocalActivityProvider
)

internal val NavigationLogger = LogEventHandler("Navigation")

@Composable
private fun LogNavigation(navController: NavHostController) {
    // Keyed on the controller, so a new one restarts collection; failures are logged, not thrown.
    LaunchedEffect(navController) {
        @Suppress("TooGenericExceptionCaught")
        try {
            navController.currentBackStack
                .collect(RouteLogCollector)
        } catch (e: Exception) {
            NavigationLogger.log { ErrorThrowableEvent(e, "Failed to log navigation: ${e.message}") }
        }
    }
}

@Composable
fun NavigationHost(
    navigationManager: EventSink,
    activity: ComponentActivity = LocalActivity.current,
    navController: NavHostController = LocalNavController.current,
) {
    LogNavigation(navController)

    LaunchedEffect(navigationManager.events()) {
        NavigatorEffectCollector(navigationManager, navController, activity)
    }
}
