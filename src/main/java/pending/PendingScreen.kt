/*
 * Connects the view model to the pending screen. It collects UI state with lifecycle awareness,
 * draws the content, then adds a loading indicator or an error dialog as the state requires.
 */
package pending

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.dialog.ActivationsError
import app.ui.loading.ActivationsLoading

@Composable
internal fun PendingScreen(viewModel: PendingScreenViewModel = hiltViewModel()) {
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    PendingContent(
        state = state,
        onCheckStatus = viewModel::onCheckStatus
    )
    if (state.isLoading) {
        ActivationsLoading()
    }
    // Dismissing the dialog clears the stored status, which maps back to the initial state and
    // removes the dialog.
    state.errorMessage?.let { errorMessage ->
        ActivationsError(
            message = errorMessage.render(),
            onDismiss = viewModel::onClearError
        )
    }
}
