/*
 * Publishes the activity, nav controller and the override context's configuration as composition
 * locals, then shows OrderNavHost beneath them.
 */
package sk.aldatra.kit.mode.order

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalConfiguration
import androidx.navigation.NavHostController
import app.navigation3.LocalActivity
import app.navigation3.LocalNavController

@Composable
internal fun OrderThemeWrapper(
    activity: OrderActivity,
    navController: NavHostController,
    contextState: State<Context>,
) {
    CompositionLocalProvider(
        LocalActivity provides activity,
        LocalNavController provides navController,
        LocalConfiguration provides contextState.value.resources.configuration,
    ) {
        OrderNavHost(activity, navController)
    }
}
