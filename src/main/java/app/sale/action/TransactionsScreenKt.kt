/*
 * Obtains the view model through Hilt, collects its uiState with lifecycle awareness, and builds
 * both handlers around that same view model.
 */
package app.sale.action

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun TransactionsScreen(viewModel: TransactionsScreenViewModel = hiltViewModel()) {
    ScaffoldContent(
        viewModel.uiState.collectAsStateWithLifecycle().value,
        TransactionsActionHandler(viewModel),
        TransactionsReasonHandler(viewModel)
    )
}
