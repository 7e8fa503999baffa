package sk.aldatra.fiskalpromobile.android.mode.standard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import activations.route.ActivationsRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import app.home.HomeScreen
import app.sync.settings2.registerSettingsNavigation
import app.navigation.AppNavGraph
import app.routes.HomeRoute
import feature.country.CompanyCountry
import app.navigation3.LocalActivity
import app.navigation3.LocalNavController
import app.navigation3.NavigationHost
import routes.Route
import sk.aldatra.kit.feature.auth.presentation.AuthNavGraphBuilder
import sk.aldatra.kit.feature.auth.presentation.AuthRoute
import sk.aldatra.kit.feature.documents.addDocumentsGraph
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioNavigation
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleNavGraph
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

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
            // The activation of a device that the server doesn't know yet.
            navigation<ActivationsRoute>(startDestination = CompanyCountry) {
                activations.route.AppNavGraph(this)
            }
            // The cashier's login, where an activated device opens; a login pops this graph
            // (AuthRouteNavigation).
            navigation<AuthRoute>(startDestination = AuthRoute.Login(AuthRoute.AfterLoginDestination.HOME)) {
                AuthNavGraphBuilder(this)
            }
            // Home, where a login leads: the main menu.
            composable<HomeRoute> { HomeScreen() }
            // The location sender, from home's drawer or before a target that needs the location.
            composable<feature.location.presentation.LocationRoute> { app.location3.LocationSenderScreen() }
            // The closures history and the drawer balances.
            app.closures.ClosuresNavGraph(this)
            // The financial operations menu, home's financial reports item, and its screens.
            navigation<EvvoVioRoute>(startDestination = EvvoVioRoute.Overview) { EvvoVioNavigation(this) }
            // Distribution documents: the overview and a document's detail.
            navigation<distribution4.DistributionRoute>(startDestination = distribution4.DistributionRoute.Overview) {
                distribution4.DistributionNavGraph(this)
            }
            // The settings graph (home's settings item) and the synchronization dialog that
            // home's restore-data confirmation opens.
            registerSettingsNavigation()
            // The sale graph: home's Sales items open its overview.
            navigation<SaleRoute>(startDestination = SaleRoute.Overview()) { SaleNavGraph(readOnly = false)(this) }
            // The documents hub, home's documents item.
            addDocumentsGraph()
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
