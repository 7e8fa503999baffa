/*
 * Shows the kiosk's success message and thanks, with a button back to the intro; the caller's
 * onShown hook runs when the screen enters composition.
 */
package payment.failure

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.bills.ui3.textButton
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.navigation3.LocalNavController
import app.payment.inactivity.Screen
import res.ids.R
import sk.aldatra.kit.mode.payment.PaymentRoute

/**
 * The kiosk's screen after a paid checkout (PaymentRoute.CheckoutPaymentSuccess): it thanks the
 * customer, and its button returns to the intro for the next one. [onShown] runs once when it shows.
 */
@Composable
fun PaymentSuccessScreen(onShown: () -> Unit) {
    // Keyed on Unit, so it runs once each time the screen enters composition, not on
    // recomposition; leaving and coming back runs it again.
    LaunchedEffect(Unit) { onShown() }
    val navController = LocalNavController.current
    Screen {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.payment_chargeResponse_success), style = LocalExtendedTypography.current.material.h4)
            Text(stringResource(R.string.receipts_receipt_thanks), style = LocalExtendedTypography.current.material.h5)
            textButton(stringResource(R.string.payment_error_already_paid_button), {
                // Pops every screen above the intro already on the back stack before showing the
                // intro again, so back from there cannot reach the paid checkout. The button
                // reuses the already-paid text resource for its label.
                navController.navigate(PaymentRoute.Intro) { popUpTo(PaymentRoute.Intro) }
            })
        }
    }
}
