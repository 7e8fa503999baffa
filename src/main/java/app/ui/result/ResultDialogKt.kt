/*
 * Shows an info message either as a dialog or as a snackbar at the bottom centre, and forwards the
 * user's response to onResult as a SnackbarResult.
 */
package app.ui.result

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.common.presentation.isTablet
import app.common.presentation.toActionType
import app.common.presentation.toUiState
import app.infomessage.InfoMessageDialog
import sale.snackbar.SnackbarHost
import ui.common.ActionVariant
import ui.common.SnackbarResult
import ui.infomessage.InfoMessageUiState

@Composable
fun showResultDialog(infoMessage: InfoMessageUiState?, onResult: (SnackbarResult) -> Unit) {
    val isTablet = isTablet()

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Tablets always use the dialog, and so do progress messages on any device; on phones
        // every other message, including null, goes to the snackbar host.
        if (isTablet || infoMessage?.type is ActionVariant.ProgressVariant) {
            InfoMessageDialog(infoMessage) { infoMessageResult -> onResult(infoMessageResult) }
        } else {
            // The message is converted with toUiState for the host, and its result is mapped back
            // with toActionType so callers get the same result type from both branches.
            SnackbarHost(
                infoMessage?.toUiState(),
                modifier = Modifier.align(Alignment.BottomCenter),
                onResult = { onResult(it.toActionType()) }
            )
        }
    }
}
