/*
 * Immutable snapshot of what the screen renders; every default means nothing is shown, so the
 * no-argument instance is the view model's initial state.
 */
package norrorel

import ui.closure.PrintDialogState
import ui.error.ErrorMessage
import ui.error.ErrorVisibility
import ui.infomessage.InfoMessageUiState

data class NorroRelComponentUiState(
    val isLoading: Boolean = false,
    val showNorroRelQuestionDialog: Boolean = false,
    val closureDialogUiState: PrintDialogState? = null,
    val errorMessage: ErrorMessage? = null,
    val infoMessageUiState: InfoMessageUiState? = null,
    val sendOfflineFiscalDocumentsDialogState: ErrorVisibility = ErrorVisibility.Hidden
)
