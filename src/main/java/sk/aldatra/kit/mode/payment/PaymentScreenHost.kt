/*
 * Hosts the payment flow by exposing the activity and nav controller through composition locals
 * and drawing a full-size background. Inside that background it places the activity's
 * NavigationHost, then a NavHost for the payment graph drawn over it.
 */
package sk.aldatra.kit.mode.payment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.navigation3.LocalActivity
import app.navigation3.LocalNavController
import app.navigation3.NavigationHost
import app.payment.inactivity.backgroundPainter

@Composable
fun PaymentScreenHost(
    activity: PaymentActivity,
    navController: NavHostController,
) {
    CompositionLocalProvider(
        LocalActivity provides activity,
        LocalNavController provides navController,
    ) {
        Box(
            modifier = backgroundPainter().fillMaxSize()
        ) {
            NavigationHost(activity.navigationManager)
            // Starting at PaymentRoute opens the nested graph, whose own start destination makes
            // PaymentRoute.Intro the first screen.
            NavHost(
                navController = navController,
                startDestination = PaymentRoute,
                builder = PaymentNavHost.instance,
            )
        }
    }
}
