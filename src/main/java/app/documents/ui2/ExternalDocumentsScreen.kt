/*
 * Top-level screen that collects the view model's state and rebuilds on each new value. Inside one
 * full-size box it shows, by state, the download dialog, document list, error dialog, loading
 * toolbar and result dialog, and it turns user actions into view model events.
 */
package app.documents.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.datepicker.MessageDialog.showMessageDialog
import app.documents.external.ExternalDocumentsViewModel
import app.ui.components3.Toolbar
import app.ui.result.showResultDialog

@Composable
fun ExternalDocumentsScreen(viewModel: ExternalDocumentsViewModel) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
    val screenState by viewModel.screenState.collectAsStateWithLifecycle()
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (screenState.isDownloadDocumentsDialogDisplayed) {
            DownloadExternalDocumentsDialog(
                state = screenState.downloadDialogUiState,
                infoMessageUiState = screenState.infoMessageUiState,
                onEvent = viewModel::onAction
            )
        }

        ExternalDocumentList(
            state = screenState,
            onItemClick = DocumentClickHandler(viewModel)
        )


        screenState.errorMessage?.let { errorMessage ->
            showMessageDialog(
                text = errorMessage.render(),
                onClose = RetryClickHandler(viewModel)
            )
        }

        if (screenState.isLoading) {
            Toolbar()
        }

        // The info message goes to the download dialog while that dialog is open and to the result
        // dialog otherwise, so it is shown in only one place.
        if (!screenState.isDownloadDocumentsDialogDisplayed) {
            showResultDialog(
                infoMessage = screenState.infoMessageUiState,
                onResult = DismissActionHandler(viewModel)
            )
        }
    }
}
