/*
 * Connects the overview view model's state to the stateless StateScreen and places NorroRelScreen
 * after it. The state is collected with lifecycle awareness, so collection pauses while the
 * lifecycle is below started. User actions go to OverviewScreenViewModel.onAction, and the dialog
 * request sets the NorroRel question dialog flag to true.
 */
package app.closures.overview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import norrorel.NorroRelScreen
import norrorel.NorroRelViewModel

@Composable
fun OverviewScreen(
    viewModel: OverviewScreenViewModel = hiltViewModel(),
    norroRelViewModel: NorroRelViewModel = hiltViewModel()
) {
    val overviewUiState by viewModel.overviewUiState.collectAsStateWithLifecycle()
    StateScreen(
        uiState = overviewUiState,
        onAction = viewModel::onAction,
        onDialogAction = {
            norroRelViewModel.setShowNorroRelQuestionDialog(true)
        }
    )
    // Gets the same norroRelViewModel as the callback above, so showDialog reaches this
    // screen.
    NorroRelScreen(
        norroRelViewModel = norroRelViewModel
    )
}
