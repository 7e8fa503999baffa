/*
 * Starts collecting navigation commands once, on entering composition. The Unit key stops
 * recompositions from restarting it, and leaving composition cancels it.
 */
package app.navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.events.EventSink
import androidx.activity.ComponentActivity
import androidx.navigation.NavHostController

@Composable
fun NavigatorContentLambda(
    viewModel: EventSink,
    activity: ComponentActivity,
    navController: NavHostController
) {
    LaunchedEffect(Unit) {
        NavigatorEffectCollector(viewModel, navController, activity)
    }
}
