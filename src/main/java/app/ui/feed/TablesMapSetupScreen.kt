package app.ui.feed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun TablesMapSetupScreen(
    viewModel: TablesViewModel = hiltViewModel()
) {
    // TablesMapSetupScreenUiState() is shown until the first emission. Collection pauses while the
    // lifecycle is below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle(TablesMapSetupScreenUiState())

    // Kind 0 routes every content action to this TablesViewModel's table map handling.
    TablesMapSetupScreenContent(
        state,
        SetupActionHandler(0, viewModel)
    )
}
