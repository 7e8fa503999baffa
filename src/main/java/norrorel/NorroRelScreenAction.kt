/*
 * User intents that the screen sends to the view model's onAction, three nested in the interface
 * and five top-level. All eight are handled by one exhaustive when.
 */
package norrorel

import ui.common.SnackbarResult

sealed interface NorroRelScreenAction {
    data object PrintClosure : NorroRelScreenAction
    data object CancelClosure : NorroRelScreenAction
    data class InfoMessageResult(val result: SnackbarResult) : NorroRelScreenAction
}

data object ConfirmNorroRel : NorroRelScreenAction

data object DismissNorroRelQuestionDialog : NorroRelScreenAction

data object DismissErrorMessage : NorroRelScreenAction

data object SendOfflineFiscalDocuments : NorroRelScreenAction

data object DismissSendOfflineFiscalDocumentsDialog : NorroRelScreenAction
