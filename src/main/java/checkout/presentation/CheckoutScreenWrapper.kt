/*
 * Forwards every parameter unchanged to CheckoutTopBarK, except that onRetry becomes onCancel,
 * which BillContent then wires to the refresh button; compact likewise ends up as that button's
 * spinner badge flag.
 */
package checkout.presentation

import androidx.compose.runtime.Composable
import app.rentevel.presentation.RenteVelAction
import app.rentevel.presentation.RenteVelUiState
import checkout.model.CheckoutPriceBarUiState

@Composable
private fun CheckoutScreenWrapper(
    billState: CheckoutPriceBarUiState,
    compact: Boolean,
    title: String,
    onBack: () -> Unit,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    overlayState: RenteVelUiState,
    onAction: (RenteVelAction) -> Unit
) {
    CheckoutTopBarK(
        billState = billState,
        compact = compact,
        title = title,
        onBack = onBack,
        onDismiss = onDismiss,
        onCancel = onRetry,
        overlayState = overlayState,
        onAction = onAction
    )
}
