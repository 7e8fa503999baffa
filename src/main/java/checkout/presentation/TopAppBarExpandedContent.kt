/*
 * Supplies the trailing buttons of the expanded checkout top bar, adding each conditional button
 * only when its check passes. The list button appears when the preliminary feature is available
 * and opens through the navigator. The sale button appears when draroNoEnabled is set and carries
 * a badge when the document has a discount. The options button and the status icon are always
 * shown.
 */
package checkout.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.imageloader.ImageSource
import app.cashier3.TopAppBarButton
import app.cashier3.createIcon
import checkout.ui.CheckoutExpandedScreenUiState
import checkout.model.CheckoutActions
import lorrerel.status.statusIcon

internal class TopAppBarExpandedContent(
    private val navigator: BackStackNavigator,
    private val context: BaseCheckoutPresentation,
    private val actions: CheckoutActions,
    private val checkoutState: CheckoutExpandedScreenUiState,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        if (context.isPreliminaryFeatureAvailable) {
            TopAppBarButton(
                onClick = navigator::openRenteVel,
                icon = ImageSource.Factory.fromResId(R.drawable.ic_list),
            )
        }
        if (checkoutState.draroNoEnabled) {
            TopAppBarButton(
                onClick = actions::handleSaleAction,
                icon = ImageSource.Factory.fromResId(R.drawable.ic_sale),
                badge = if (checkoutState.hasDocumentDiscount) createIcon() else null
            )
        }
        // These are emitted after the conditional buttons, so the options button and then the
        // status icon always close the row.
        TopAppBarButton(
            onClick = actions::navigateBack,
            icon = ImageSource.Factory.fromResId(R.drawable.ic_options),
        )
        statusIcon(
            onClick = actions::showStatus
        )
    }
}
