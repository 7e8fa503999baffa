package norrorel

import ui.error.ErrorMessage
import ui.error.ErrorVisibility
import ui.infomessage.InfoMessageUiState

internal object NorroRelStateCombiner {

    /**
     * Busy is true when either isBusy or isProcessing is true. All other fields pass through
     * unchanged.
     */
    fun combine(
        isBusy: Boolean,
        isLoading: Boolean,
        dialog: ClosureDialogUiState?,
        summary: ErrorMessage?,
        infoMessage: InfoMessageUiState?,
        content: ErrorVisibility,
        isProcessing: Boolean,
    ): NorroRelComponentUiState =
        NorroRelComponentUiState(
            isBusy = isBusy || isProcessing,
            isLoading = isLoading,
            dialog = dialog,
            summary = summary,
            infoMessage = infoMessage,
            content = content,
        )
}
