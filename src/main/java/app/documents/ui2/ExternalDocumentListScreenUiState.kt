/*
 * Immutable screen state that the view model exposes and the screen reads; every default describes
 * an empty, idle screen with no dialog or message.
 */
package app.documents.ui2

import androidx.compose.ui.text.input.TextFieldValue
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

data class ExternalDocumentListScreenUiState(
    val externalDocuments: List<ExternalDocumentListItemUiState> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: ErrorMessage? = null,
    val infoMessageUiState: InfoMessageUiState? = null,
    val isDownloadDocumentsDialogDisplayed: Boolean = false,
    val downloadDialogUiState: DownloadDialogUiState = DownloadDialogUiState()
) {

    /**
     * Text fields of the download dialog; both start empty.
     */
    data class DownloadDialogUiState(
        val companyId: TextFieldValue = TextFieldValue(),
        val reference: TextFieldValue = TextFieldValue()
    )

}
