/*
 * Composable wrapper that renders CheckoutHeader from the container's price bar state and the
 * parking panel's table and room name, passing the caller's modifier through unchanged.
 */
package sale.overview

import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import app.catalog2.OverviewScreenContainerUiState
import app.sale.parking.SaleParkingUiState
import checkout.summary.CheckoutHeader

internal class CustomerPanelComposable(
    private val uiState: OverviewScreenContainerUiState,
    private val panelState: SaleParkingUiState,
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        CheckoutHeader(
            uiState.priceBarUiState,
            panelState.tableAndRoomName,
            modifier,
        )
    }
}
