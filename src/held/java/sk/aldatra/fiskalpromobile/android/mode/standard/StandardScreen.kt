package sk.aldatra.fiskalpromobile.android.mode.standard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import activations.route.ActivationsRoute
import app.home.HomeScreen
import app.navigation.AppNavGraph
import app.navigation3.LocalActivity
import app.navigation3.LocalNavController
import app.navigation3.NavigationHost
import app.routes.HomeRoute
import feature.country.CompanyCountry
import routes.Route
import sk.aldatra.kit.feature.auth.presentation.AuthNavGraphBuilder
import sk.aldatra.kit.feature.sale.common.presentation.SaleNavGraph
import activations.route.AppNavGraph as ActivationsNavGraph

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
            AppNavGraph(this)
            navigation<ActivationsRoute>(startDestination = CompanyCountry) {
                ActivationsNavGraph(this)
            }
            AuthNavGraphBuilder(this)
            composable<HomeRoute> { HomeScreen() }
            SaleNavGraph(readOnly = false)(this)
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
