/*
 * Holds the content lambdas that AppNavGraph attaches to its destinations, one per route. Each
 * lambda has the receiver and parameter type that the Compose destination builder expects. Every
 * lambda ignores its NavBackStackEntry and calls its screen with no arguments, so no route
 * argument reaches these screens along this path.
 */
package activations.route

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.management.ui.AppManagementScreen
import businesscountry.BusinessCountryScreen
import companycountry.CompanyCountryScreen
import companydetail.presentation.InstallationsScreen
import pending.PendingScreen
import phonenumber.ui.PhoneNumberScreen
import activations.pin.presentation.PinScreen
import registrationnumber.presentation.RegistrationNumberScreen

object ComposableRegistry {

    /**
     * The pairing of each screenX field with a route class is set only in AppNavGraph; this one is
     * paired with CompanyCountry.
     */
    val screenA: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        CompanyCountryScreen()
    }

    val screenB: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        BusinessCountryScreen()
    }

    val screenC: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
       AppManagementScreen()
    }

    val screenD: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        RegistrationNumberScreen()
    }

    val screenE: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        InstallationsScreen()
    }

    val screenF: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        PhoneNumberScreen()
    }

    val screenG: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        PendingScreen()
    }

    val screenH: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        PinScreen()
    }

}
