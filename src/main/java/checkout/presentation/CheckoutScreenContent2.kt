/*
 * Lays out the expanded checkout body as a row of two panes separated by a divider, with the
 * checkout content at the start and the info messages at the end. Both panes are built from the
 * same state and actions on each composition, so new state reaches both together.
 */
package checkout.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalDimensions
import checkout.ui.CheckoutExpandedScreenUiState
import checkout.model.CheckoutActions

internal class CheckoutScreenContent2(
    private val checkoutState: CheckoutExpandedScreenUiState,
    private val actions: CheckoutActions,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(contentPadding: PaddingValues) {
        Row(
            modifier = Modifier
                .padding(contentPadding)
                .padding(LocalDimensions.current.padding),
            horizontalArrangement = Arrangement.spacedBy(LocalDimensions.current.padding),
            verticalAlignment = Alignment.Top,
        ) {
            ExpandedScreenStartPane(CheckoutBottomContent(checkoutState, actions))
            ExpandedScreenDivider()
            ExpandedScreenEndPane(CheckoutListContent(checkoutState, actions))
        }
    }
}
