/*
 * Collects the view model's state with lifecycle awareness and renders the transactions screen. It
 * also shows the sort dialog when the sort state flags it, and the conflict dialog whenever
 * conflict state is non-null. Each part gets its own ActionHandlerReference over the same view
 * model, so every action reaches one place.
 */
package distribution.overview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.document.DialogHelpers
import app.ui.document.StateContent

@Composable
internal fun DistributionScreen(
    viewModel: DistributionScreenViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    TransactionsScreen(
        actions = TransactionsScreenActions(ActionHandlerReference(viewModel)),
        state = state,
    )
    // The sort dialog that the sort button opens: its choice goes to the view model.
    if (state.sortUiState.sortingDialogDisplayed) StateContent(state.sortUiState, ActionHandlerReference(viewModel))
    state.conflictDialogUiState?.let { DialogHelpers.ResultContent(it, ActionHandlerReference(viewModel)) }
}
