package sk.aldatra.kit.mode.payment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.i_2
import androidx.compose.runtime.Composable
import background.backgroundPainter
import c0.y_2
import app.navigation3.LocalActivity
import app.navigation3.LocalNavController
import navigation.NavigationHost
import q2.H_2
import r2.O_2

@Composable
fun PaymentScreenHost(
    activity: PaymentActivity,
    navController: H_2,
) {
    y_2.b(
        LocalActivity.b(activity),
        LocalNavController.b(navController),
    ) {
        Box(
            modifier = i_2.d(backgroundPainter(), 1.0f)
        ) {
            // Box stacks its children in order, so content emitted after NavigationHost is drawn
            // above it.
            NavigationHost(
                navigationManager = activity.navigationManager,
            )
            // Reuses the shared PaymentNavHost instance as builder.
            O_2.b(
                navController,
                PaymentRoute,
                builder = PaymentNavHost.instance,
            )
        }
    }
}
