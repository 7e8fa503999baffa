/*
 * Hosts the order sale screen. It reads the view model's state, sets the language the user
 * overrode around the screen, and routes every callback back into the view model's onAction
 * through one handler.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.language.override.collectLanguageOverrideContextAsState

/**
 * By default the view model comes from Hilt, scoped to the nearest ViewModelStoreOwner, so it
 * outlives recompositions of this function.
 */
@Composable
internal fun Content(
    viewModel: OrderSaleViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Read through a delegate, so a new override context recomposes everything below with it.
    val context by collectLanguageOverrideContextAsState()

    // Provides both the context and its configuration, so resources resolve in the overridden
    // language.
    CompositionLocalProvider(
        LocalContext provides context,
        LocalConfiguration provides context.resources.configuration
    ) {
        // Remembering the handler under the view model's key keeps one callbacks instance across
        // recompositions. A new handler is built only when the view model changes.
        OrderSaleScreen(
            state = uiState,
            callbacks = remember(viewModel) { OrderSaleActionHandler(viewModel::onAction) }
        )
    }
}
