/*
 * Renders the screen as overlays inside one full-size Box and turns every user choice into a
 * NorroRelScreenAction passed to onAction. NorroRelScreen collects the view model's state flow and
 * hands it, with the view model's onAction, to NorroRelContent. NorroRelContent keeps no state of
 * its own, so any state and callback can drive it. Most overlays appear only when their part of
 * the state is set.
 */
package norrorel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.components3.Toolbar
import app.ui.result.showResultDialog
import app.datepicker.MessageDialog.showMessageDialog
import app.datetime.picker.ConfirmDialog
import app.datetime.picker.PrintDialog
import ui.error.ErrorVisibility
import app.datepicker.SendActions

@Composable
fun NorroRelContent(
    state: NorroRelComponentUiState,
    onAction: (NorroRelScreenAction) -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        if (state.showNorroRelQuestionDialog) {
            ConfirmDialog(
                onConfirm = { onAction(ConfirmNorroRel) },
                onCancel = { onAction(DismissNorroRelQuestionDialog) }
            )
        }

        state.closureDialogUiState?.let { closureDialogUiState ->
            if (closureDialogUiState.lines.isNotEmpty()) {
                PrintDialog(
                    type = closureDialogUiState.type,
                    textCommands = closureDialogUiState.lines,
                    onPrint = { onAction(NorroRelScreenAction.PrintClosure) },
                    onCancel = { onAction(NorroRelScreenAction.CancelClosure) }
                )
            }
        }

        state.errorMessage?.let { error ->
            showMessageDialog(
                text = error.render(),
                onClose = { onAction(DismissErrorMessage) }
            )
        }

        // Only the Visible variant carries a count, and that count is forwarded to the dialog. Any
        // other state draws nothing.
        when (val dialogState = state.sendOfflineFiscalDocumentsDialogState) {
            is ErrorVisibility.Visible -> {
                SendActions(
                    sendingFormat = dialogState.count,
                    onSend = { onAction(SendOfflineFiscalDocuments) },
                    onCancel = { onAction(DismissSendOfflineFiscalDocumentsDialog) }
                )
            }
            else -> Unit
        }

        // The view model sets this flag when either its own loading flag or the offline sending
        // flag is true.
        if (state.isLoading) {
            Toolbar()
        }

        // Called on every composition with a possibly null info message, so showing or hiding
        // depends on showResultDialog.
        showResultDialog(
            infoMessage = state.infoMessageUiState,
            onResult = {
                onAction(NorroRelScreenAction.InfoMessageResult(it))
            }
        )
    }
}

@Composable
fun NorroRelScreen(norroRelViewModel: NorroRelViewModel) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // uiStateFlow is subscribed only while the screen is visible.
    val state = norroRelViewModel.uiStateFlow.collectAsStateWithLifecycle().value
    NorroRelContent(state, norroRelViewModel::onAction)
}
