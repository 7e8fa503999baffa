/*
 * Lists every action the distribution overview screen can send, as one sealed hierarchy, so
 * ActionHandlerReference's when must handle each case. Nested sealed interfaces group the choices
 * of one dialog or menu: conflict resolution (Cancel, Merge or Replace), designation editing
 * (Confirm with the typed text, or Dismiss) and sort options (Dismiss, or SortBy an input type).
 * Objects carry no data, while data classes carry the value that the handler writes or forwards.
 */
package distribution.overview

import distribution.model.DistributionDocument.Id as DocumentId
import distribution.ui.SortUiState
import ui.common.SnackbarResult

sealed interface DistributionAction {
    data object ClearError : DistributionAction
    data class NavigateToDocumentDetail(
        val id: DocumentId,
    ) : DistributionAction

    data object NavigateUp : DistributionAction
    data class OnInfoMessageResult(val result: SnackbarResult) : DistributionAction
    sealed interface ResolutionChoice : DistributionAction {
        data object Cancel : ResolutionChoice
        data object Merge : ResolutionChoice
        data object Replace : ResolutionChoice
    }

    data object DownloadDocuments : DistributionAction
    sealed interface DesignationChoice : DistributionAction {
        data class Confirm(
            val designation: String,
        ) : DesignationChoice

        data object Dismiss : DesignationChoice
    }

    data object ShowMoreActionsMenu : DistributionAction
    sealed interface SortOptions : DistributionAction {
        data object Dismiss : SortOptions
        data class SortBy(val inputType: SortUiState.InputType) : SortOptions
    }

    data object SortDocuments : DistributionAction
    data class UpdateSearchQuery(val searchQuery: String) : DistributionAction
    data object Scan : DistributionAction
}
