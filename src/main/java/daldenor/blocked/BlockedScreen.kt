/*
 * Connects the Hilt-provided view model to the stateless content. It collects the uiState flow
 * with lifecycle awareness and passes unblock and unblockFailedOkClick as the button callbacks.
 */
package daldenor.blocked

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
internal fun showBlockedScreen(
    viewModel: DaldenorBlockedDialogViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    showBlockedContent(
        uiState = uiState,
        unblockAction = viewModel::unblock,
        unblockFailedOkAction = viewModel::unblockFailedOkClick,
    )
}
