/*
 * Draws the Status bar from the screen state's priceBarUiState. It is padded above and below by
 * the small spacing that LocalSpacing supplies at composition time.
 */
package checkout.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.status2.Status
import checkout.ui.CheckoutCompactScreenUiState

internal class SummaryComposable(private val state: CheckoutCompactScreenUiState) {
    @Composable
    operator fun invoke() {
        val padding = LocalSpacing.current.small
        Status(
            state = state.priceBarUiState, modifier = Modifier.padding(vertical = padding)
        )
    }
}
