/*
 * Entry composable: collects the view model's state with lifecycle awareness and renders the
 * scaffold with an action handler bound to that view model.
 */
package gallatro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun renderScreen(
    viewModel: GallaTroViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    ScreenScaffold(state, GallaTroActionHandler(viewModel))
}
