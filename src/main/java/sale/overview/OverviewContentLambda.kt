/*
 * Composable content that shows an ArticleCardView for the customer data of the uiState it was
 * constructed with.
 */
package sale.overview

import androidx.compose.runtime.Composable
import app.catalog2.OverviewScreenContainerUiState
import app.summary.ArticleCardView

private class OverviewContentLambda(
    private val uiState: OverviewScreenContainerUiState,
) {
    @Composable
    operator fun invoke() {
        // Without customer data there is no card.
        uiState.customerData?.let { ArticleCardView(data = it) }
    }
}
