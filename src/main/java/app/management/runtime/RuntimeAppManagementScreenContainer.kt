/*
 * Collects the Hilt view model's state with lifecycle awareness and passes it to the content. The
 * view model is wrapped in the three button reference objects, which serve as click callbacks.
 */
package app.management.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
internal fun RuntimeAppManagementScreenContainer(
    viewModel: RuntimeAppManagementViewModel = hiltViewModel(),
    onSuccess: () -> Unit
) {
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // The effect is keyed on the flag, so onSuccess runs when the flag becomes true, not on every
    // recomposition.
    LaunchedEffect(key1 = uiState.onFinishActivityTriggered) {
        if (uiState.onFinishActivityTriggered) {
            onSuccess()
        }
    }

    RuntimeAppManagementContent(
        state = uiState,
        onRebootDialogButtonClick = RebootDialogButtonReference(viewModel),
        onPostpone = PostponeButtonReference(viewModel),
        onRunNow = RunNowButtonReference(viewModel)
    )
}
