/*
 * Wraps CheckoutSection as a composable object. It passes on unchanged the payment container
 * state, event sink, settings action and modifier given at construction, so every composition of
 * invoke draws the section with these same values.
 */
package checkout.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import checkout.presentation.CheckoutEventSink as TransactionsActionHandler
import checkout.presentation.CheckoutSettingsAction as SettingsActionLambda
import checkout.ui.CheckoutCompactScreenUiState

internal class PaymentBannerComposable(
    private val state: CheckoutCompactScreenUiState.PaymentContainerUiState,
    private val onEvent: TransactionsActionHandler,
    private val options: SettingsActionLambda,
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        CheckoutSection(state, onEvent, options, modifier)
    }
}
