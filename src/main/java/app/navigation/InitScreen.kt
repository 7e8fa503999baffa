/*
 * Hosts the initialization screen by collecting the view model's state with lifecycle awareness
 * and passing it, with the retry callback, to the state renderer.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
internal fun InitScreenContent(viewModel: InitScreenViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    StateContent(
        state = state,
        onRetryButtonClick = viewModel::onRetryButtonClick,
    )
}
