/*
 * Renders the order checkout screen. The outer composable collects the view model's UI state and a
 * language-override context, then provides that context and its configuration to everything below
 * it. It passes the state and the view model's callbacks to a stateless content composable. That
 * composable feeds the bill data into the bill section and places the payment content inside it.
 */
package checkout

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.billing.BillSection as OrderContainer
import app.language.override.collectLanguageOverrideContextAsState
import app.payment.ui.PaymentScreens
import order.checkout.OrderCheckoutScreenUiState
import payment2.PaymentType

@Composable
fun OrderCheckoutScreen(
    viewModel: OrderCheckoutScreenViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // this function.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The override is read through .value inside the provider, so a changed override recomposes
    // the provider with the new context.
    val languageOverrideContext = collectLanguageOverrideContextAsState()

    // Provide the language override context and its configuration to the content.
    CompositionLocalProvider(
        LocalContext provides languageOverrideContext.value,
        LocalConfiguration provides languageOverrideContext.value.resources.configuration
    ) {
        // Only plain state and callbacks are passed down, so the content composable holds no
        // reference to the view model.
        OrderCheckoutContent(
            state = state,
            onPay = viewModel::onPay,
            onCancel = viewModel::onCancel,
            navigateToIntroScreen = viewModel::navigateToIntroScreen
        )
    }
}

@Composable
fun OrderCheckoutContent(
    state: OrderCheckoutScreenUiState,
    onPay: (PaymentType) -> Unit,
    onCancel: () -> Unit,
    navigateToIntroScreen: () -> Unit
) {
    OrderContainer(
        state.isLoading,
        state.venueName,
        state.billList,
        state.totalBarUiState,
        false,
        false,
        {},
        {},
        {},
    ) {
        val cashPaymentMessage = null

        // The chain builds the modifier first, and run then hands it to the payment content as
        // passedModifier through its receiver.
        Modifier
            // Make the messages occupy half of the screen.
            .weight(1f, fill = true)
            .align(Alignment.CenterHorizontally)
            .fillMaxHeight(0.5f)
            .run {
                // The total price comes from the total bar state, so the amount charged matches
                // the displayed total.
                PaymentScreens.showPaymentContent(
                    paymentState = state.paymentState,
                    totalPrice = state.totalBarUiState.price,
                    allowedPaymentTypes = state.allowedPaymentTypes,
                    onPay = onPay,
                    onCancel = onCancel,
                    onNavigateToIntroScreen = navigateToIntroScreen,
                    passedModifier = this,
                    countdownSeconds = state.countdownSeconds,
                    cashPaymentMessage = cashPaymentMessage
                )
            }
    }
}
