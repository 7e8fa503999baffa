/*
 * Builds the checkout top bar with extra-small padding and fills its actions slot with
 * BillContent. Callbacks are renamed on the way through: onDismiss becomes the close button,
 * onCancel becomes the refresh button, and compact becomes the spinner flag, so compact set to
 * true shows a badge on the refresh button.
 */
package checkout.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.rentevel.presentation.RenteVelAction
import app.rentevel.presentation.RenteVelUiState
import checkout.model.CheckoutPriceBarUiState
import checkout.topbar.CheckoutTopBar

@Composable
internal fun CheckoutTopBarK(
    onBack: () -> Unit,
    title: String,
    billState: CheckoutPriceBarUiState,
    onDismiss: () -> Unit,
    overlayState: RenteVelUiState,
    onAction: (RenteVelAction) -> Unit,
    onCancel: () -> Unit,
    compact: Boolean
) {
    CheckoutTopBar(
        onBack = onBack,
        modifier = Modifier.padding(LocalSpacing.current.extraSmall),
        title = title,
        actions = {
            BillContent(
                billState = billState,
                onClose = onDismiss,
                overlayState = overlayState,
                onAction = onAction,
                onRefresh = onCancel,
                spinner = compact
            )
        }
    )
}
