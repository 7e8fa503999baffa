/*
 * Connects the view model to the stateless content: the UI state is collected only while the
 * lifecycle is at least started, and actions go to onAction.
 */
package app.location3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
internal fun LocationSenderScreen(viewModel: LocationSenderScreenViewModel = hiltViewModel()) {
    val screenUiState by viewModel.uiState.collectAsStateWithLifecycle()

    LocationSenderContent(
        state = screenUiState,
        onAction = viewModel::onAction
    )
}
