package app.management.runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import sk.aldatra.kit.feature.appmanagement.presentation.AppManagementActivity.FinishActivityAction

@Composable
fun RuntimeAppManagementScreenContainer(
    viewModel: RuntimeAppManagementViewModel = hiltViewModel(),
    callbacks: FinishActivityAction
) {
    // Collection pauses while the lifecycle is below STARTED, so updates arrive only while
    // visible.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the flag, the effect reruns only when shouldFinishActivity changes. finish() is
    // called once per switch to true, not on every recomposition.
    LaunchedEffect(key1 = uiState.shouldFinishActivity) {
        if (uiState.shouldFinishActivity) {
            callbacks.finish()
        }
    }

    RuntimeAppManagementContent(
        state = uiState,
        onRebootDialogButtonClick = RebootDialogButtonReference(viewModel),
        onPostpone = PostponeButtonReference(viewModel),
        onRunNow = RunNowButtonReference(viewModel)
    )
}
