/*
 * Suspends while collecting the sink's events and hands each NavigationCommand, in order, to a
 * handler bound to these controllers.
 */
package app.navigation3

import app.events.EventSink
import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController

suspend fun NavigatorEffectCollector(
    viewModel: EventSink,
    navController: NavHostController,
    activity: ComponentActivity
) {
    viewModel.events().collect(NavigationEventHandler(navController, activity))
}
