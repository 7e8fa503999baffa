/*
 * Collects the view model's UI state with lifecycle awareness and passes it to ScreenContent
 * together with the view model's onAction. By default, the view model is supplied by Hilt.
 */
package overview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import screen.ScreenContent

@Composable
internal fun OverviewScreen(
    viewModel: OverviewScreenViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    ScreenContent(
        uiState = uiState,
        actionHandler =
            viewModel::onAction,
    )
}
