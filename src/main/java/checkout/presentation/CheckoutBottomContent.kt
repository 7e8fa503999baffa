/*
 * Wraps CheckoutScreenContent in a composable function object, capturing state and actions at
 * construction so the pane can be passed around as a value.
 */
package checkout.presentation

import androidx.compose.runtime.Composable
import checkout.ui.CheckoutExpandedScreenUiState
import checkout.model.CheckoutActions

internal class CheckoutBottomContent(
    private val checkoutState: CheckoutExpandedScreenUiState,
    private val actions: CheckoutActions,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CheckoutScreenContent(checkoutState, actions)
    }
}
