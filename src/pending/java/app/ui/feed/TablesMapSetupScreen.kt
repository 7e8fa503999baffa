package app.ui.feed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.tables.TablesMapSetupScreenContent

@Composable
fun TablesMapSetupScreen(
    viewModel: TablesViewModel = hiltViewModel()
) {
    // TablesMapSetupUiState(0) is shown until the first emission. Collection pauses while the
    // lifecycle is below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle(TablesMapSetupUiState(0))

    // Kind 0 routes every content action to this TablesViewModel's table map handling.
    TablesMapSetupScreenContent(
        state,
        SetupActionHandler(0, viewModel)
    )
}
