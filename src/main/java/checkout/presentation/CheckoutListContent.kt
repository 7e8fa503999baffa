/*
 * Composable function object that renders the info messages held in the checkout state;
 * CheckoutScreenContent2 places it in the end pane.
 */
package checkout.presentation

import androidx.compose.runtime.Composable
import checkout.ui.CheckoutExpandedScreenUiState
import checkout.model.CheckoutActions

internal class CheckoutListContent(
    private val checkoutState: CheckoutExpandedScreenUiState,
    private val actions: CheckoutActions,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        InfoMessagesContent(checkoutState.infoMessageUiState, actions)
    }
}
