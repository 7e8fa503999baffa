package sk.aldatra.fiskalpromobile.android.mode.standard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.navigation.AppNavGraph
import app.navigation3.LocalActivity
import app.navigation3.LocalNavController
import app.navigation3.NavigationHost
import routes.Route

@Composable
internal fun StandardScreen(activity: StandardActivity) {
    val navController = rememberNavController()

    CompositionLocalProvider(
        LocalActivity provides activity,
        LocalNavController provides navController,
    ) {
        // Carries out the navigation commands that the view models send.
        NavigationHost(activity.navigationManager)

        NavHost(navController = navController, startDestination = Route.Init) {
            // The start-up graph: init, device type (Route.Sync) and pairing (Route.Error).
            AppNavGraph(this)
        }
    }

    // The main screen that the init logic chooses replaces the init screen.
    LaunchedEffect(navController) {
        activity.viewModel.destinations.collect { route ->
            navController.navigate(route) {
                popUpTo(Route.Init) { inclusive = true }
            }
        }
    }
}
