/*
 * Renders a Compose scaffold for the bill item notes section using the settings screen view model,
 * content and toolbar. The view model's UI state is collected with lifecycle awareness and passed
 * into the scaffold body, and a toolbar is emitted alongside it while that state reports loading.
 */
package app.ui.notesection

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.components3.ToolbarHost
import app.settings.presentation.SettingsScreenViewModel

@Composable
fun BillItemNotesSection(
    modifier: Modifier = Modifier,
    viewModel: SettingsScreenViewModel,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and the
    // delegate recomposes this function on each new state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The caller's modifier goes to the content together with the scaffold's inner padding, not to
    // the Scaffold itself.
    Scaffold(
        topBar = {
            SettingsScreenContent(viewModel = viewModel)
        },
        content = { innerPadding ->
            SettingsScaffoldContent(
                modifier = modifier.padding(innerPadding),
                viewModel = viewModel,
                uiState = uiState,
            )
        },
    )

    // Emitted after the Scaffold and only while isLoading is true.
    if (uiState.isLoading) {
        ToolbarHost.Toolbar()
    }
}
