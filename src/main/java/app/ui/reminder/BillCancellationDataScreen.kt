/*
 * Entry composable that gets the Hilt view model and collects its UI state with lifecycle
 * awareness. It passes that state to ReminderScreen, along with an action handler and a back
 * callback bound to the view model.
 */
package app.ui.reminder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun BillCancellationDataScreen(
    viewModel: BillCancellationDataViewModel = hiltViewModel(),
) {
    val uiState: BillCancellationDataScreenUiState by viewModel.uiState.collectAsStateWithLifecycle()
    ReminderScreen(
        state = uiState,
        onAction = ActionHandler(viewModel),
        onBack = NavigateBackReference(0, viewModel),
    )
}
