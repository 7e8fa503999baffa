/*
 * Connects IxviVexList to a Hilt-provided view model. It collects the state flow while the
 * lifecycle is at least started and passes the view model's handlers in as the screen's callbacks.
 */
package ixvivex.list

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun IxviVexScreen(
    viewModel: IxviVexListViewModel = hiltViewModel(),
) {
    val state = viewModel.state.collectAsStateWithLifecycle().value
    IxviVexList(
        state = state,
        navigateBackAction = viewModel::navigateBack,
        retryAction = viewModel::onRetryClicked,
        cancelAction = viewModel::onCancelClicked,
        infoDismissAction = viewModel::onInfoMessageResult,
    )
}
