/*
 * Shows the customer-system button in a top app bar row, and only when the state says that system
 * is available. A press sends an action through the content callback, and the badge and enabled
 * flag come from the same state given at construction.
 */
package app.address

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.cashier3.BadgeKind
import app.cashier3.TopAppBarButton
import app.cashier3.createIcon
import app.imageloader.ImageSource

class AppBarContent constructor(
    private val state: FillCustomerDataUiState,
    private val content: (FillCustomerDataAction) -> Unit
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        if (state.lantaZoAvailable) {
            // remember keyed on content keeps one handler object until a different callback
            // arrives.
            val onAction = remember(content) { OnEditCustomerAction(content) }
            val icon = ImageSource.Factory.fromResId(R.drawable.ic_pos2)
            // A badge shows only when customer system data already exists; whether the button
            // is enabled comes from lantaZoButtonEnabled.
            val badge: BadgeKind.Icon? = if (state.hasLantaZoCustomerData)
                createIcon()
            else
                null
            TopAppBarButton(
                onAction,
                icon,
                badge,
                enabled = state.lantaZoButtonEnabled,
            )
        }
    }
}
