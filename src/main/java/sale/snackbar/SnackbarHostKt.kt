package sale.snackbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch
import snackbar.SnackbarHostInternal
import snackbar.SnackbarHostState
import snackbar.SnackbarResult

@Composable
fun SnackbarHost(message: SnackbarUiState?, modifier: Modifier, onResult: (SnackbarResult) -> Unit) {
    // Remembered so the host state survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    SnackbarHostInternal(
        snackbarHostState,
        modifier,
        SnackbarComposables.snackbarContent
    )
    if (message != null) {
        // Keyed on message, the effect starts again whenever a different message
        // arrives, so each new message is shown.
        LaunchedEffect(message) {
            // Shown on the host's own scope, so the result is delivered independently of this effect.
            scope.launch {
                onResult(snackbarHostState.showSnackbar(message))
            }
        }
    }
}
