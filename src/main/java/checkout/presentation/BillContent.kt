/*
 * Lays out the checkout top bar's action area: a row of up to two icon buttons, followed by the
 * price bar and a close button that are emitted after the row into whatever scope the caller
 * provides. The first button appears when the overlay state allows the preliminary feature and
 * sends OnPrintRenteVelClicked. The second appears when draroNoEnabled is set and calls onRefresh.
 */
package checkout.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.cashier3.TopAppBarButton
import app.cashier3.createIcon
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.rentevel.presentation.RenteVelAction
import app.rentevel.presentation.RenteVelUiState
import app.ui.buttons.CloseButton as CloseButton
import checkout.model.CheckoutPriceBarUiState
import app.status2.Details as CheckoutPriceBar
import res.ids.R

@Composable
internal fun BillContent(
    billState: CheckoutPriceBarUiState,
    onClose: () -> Unit,
    overlayState: RenteVelUiState,
    onAction: (RenteVelAction) -> Unit,
    onRefresh: () -> Unit,
    spinner: Boolean
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (overlayState.isPreliminaryFeatureAvailable) {
            TopAppBarButton(
                onClick = remember(onAction) { dismissActionLambdaLambda(onAction) },
                icon = ImageSource.Factory.fromResId(R.drawable.ic_preliminary_bill)
            )
        }
        if (billState.draroNoEnabled) {
            TopAppBarButton(
                onClick = onRefresh,
                icon = ImageSource.Factory.fromResId(R.drawable.discards),
                badge = if (spinner) createIcon() else null
            )
        }
    }
    CheckoutPriceBar(billState)
    CloseButton(onClose)
}
