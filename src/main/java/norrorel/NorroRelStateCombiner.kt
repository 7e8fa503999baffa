/*
 * Combines separate view-model flags and sub-states into one NorroRelComponentUiState snapshot,
 * passing most inputs through under new field names.
 */
package norrorel

import ui.closure.PrintDialogState
import ui.error.ErrorMessage
import ui.error.ErrorVisibility
import ui.infomessage.InfoMessageUiState

internal object NorroRelStateCombiner {

    /**
     * Loading is shown when either isBusy or isProcessing is true; the isLoading argument sets
     * showNorroRelQuestionDialog, and content becomes sendOfflineFiscalDocumentsDialogState.
     */
    fun combine(
        isBusy: Boolean,
        isLoading: Boolean,
        dialog: PrintDialogState?,
        summary: ErrorMessage?,
        infoMessage: InfoMessageUiState?,
        content: ErrorVisibility,
        isProcessing: Boolean,
    ): NorroRelComponentUiState =
        NorroRelComponentUiState(
            isLoading = isBusy || isProcessing,
            showNorroRelQuestionDialog = isLoading,
            closureDialogUiState = dialog,
            errorMessage = summary,
            infoMessageUiState = infoMessage,
            sendOfflineFiscalDocumentsDialogState = content,
        )
}
