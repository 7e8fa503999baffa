/*
 * Collects the view model's uiState with lifecycle awareness and hands it to the scaffold,
 * together with an action handler wrapping the same view model.
 */
package app.paragon

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.scaffold.ParagonScreenScaffold

@Composable
fun ParagonScreen(
    viewModel: ParagonScreenViewModel = hiltViewModel()
) {
    ParagonScreenScaffold(
        state = viewModel.uiState.collectAsStateWithLifecycle().value,
        handler = ParagonActionReference(viewModel)
    )
}
