/*
 * Collects the view model's combined state as Compose state and passes it, with the view model's
 * three handlers, to RegistrationNumberContent, which holds no state of its own.
 */
package registrationnumber.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun RegistrationNumberScreen(
    viewModel: RegistrationNumberScreenViewModel = hiltViewModel()
) {
    // Each new value from the state flow recomposes this function with the latest snapshot.
    val uiState by viewModel.state.collectAsState()

    RegistrationNumberContent(
        uiState = uiState,
        onRegistrationNumberChange = viewModel::onRegistrationNumberChange,
        onConfirmRegistrationNumber = viewModel::onConfirmRegistrationNumber,
        onNavigateUp = viewModel::onNavigateUp
    )
}
