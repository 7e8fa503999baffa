/*
 * Renders the invoice toggle, checked from isInvoiceActive. Each change becomes a SetInvoiceActive
 * action via ToggleEventLambda, sent through the dispatcher held in the field named viewModel.
 */
package sale.overview

import androidx.compose.runtime.Composable
import app.catalog2.OverviewScreenContainerUiState
import app.summary.InvoiceToggle

internal class ToggleComposable(
    private val uiState: OverviewScreenContainerUiState,
    private val viewModel: StateDispatchReference,
) {
    @Composable
    operator fun invoke() {
        InvoiceToggle(
            checked = uiState.isInvoiceActive,
            onInvoiceActive = ToggleEventLambda(viewModel),
        )
    }
}
