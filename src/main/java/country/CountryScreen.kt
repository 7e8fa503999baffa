/*
 * Shows the country screen from the view model's state flow: a centered placeholder while loading,
 * then the toolbar and, when the state asks for it, a confirm dialog. Picking a country writes
 * selectedCountryState. The Next button sets loadingState to true, and either dialog button sets
 * it back to false.
 */
package country

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.ui.components3.CenteredContent
import app.ui.dialogs.ConfirmDialog
import kotlinx.coroutines.launch

@Composable
fun CountryScreen(
    toolbarTitle: String,
    confirmDialogTitle: String,
    viewModel: CountryViewModel,
) {
    val state: CountryScreenState by viewModel.state.collectAsStateWithLifecycle()

    // Binding the delegated state to a local lets the Success branch smart-cast it.
    when (val current = state) {
        CountryScreenState.Loading -> CenteredContent(Modifier)
        is CountryScreenState.Success -> {
            CountryToolbar(
                toolbarTitle = toolbarTitle,
                state = current,
                onSelectCountry = { viewModel.selectedCountryState.value = it },
                onConfirmCard = { viewModel.loadingState.value = true }
            )
            if (current.isConfirmDialogVisible) {
                ConfirmDialog(
                    title = confirmDialogTitle,
                    onDismiss = { viewModel.loadingState.value = false },
                    onConfirm = {
                        viewModel.loadingState.value = false
                        viewModel.viewModelScope.launch {
                            // Runs before onAction in the same coroutine; the code is null when no
                            // country is selected.
                            viewModel.savedStateHandle(viewModel.selectedCountryState.value?.code)
                            viewModel.onAction()
                        }
                    }
                )
            }
        }
    }
}
