/*
 * Entry composable that obtains the Hilt view model and ties it to the current lifecycle owner. It
 * renders content from the collected uiState and routes every action back to onAction.
 */
package invoice

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import observer.ViewModelLifecycleEffect
import invoice.InvoiceScreenContent

@Composable
internal fun InvoiceScreen(
    viewModel: InvoiceScreenViewModel = hiltViewModel(),
) {
    ViewModelLifecycleEffect(viewModel, LocalLifecycleOwner.current)
    InvoiceScreenContent(
        state = viewModel.uiState.collectAsStateWithLifecycle().value,
        onAction = viewModel::onAction,
    )
}
