/*
 * Implemented as a suspend function type with ten parameters, so an instance can be passed
 * directly as the transform of a ten-way combine. It does no work beyond placing its arguments
 * into the DistributionScreenUiState constructor. The one change it makes is turning a null
 * leading String into an empty string.
 */
package distribution.overview

import distribution.ui.ConflictDialogUiState
import distribution.ui.DistributionDocumentsUiState
import distribution.ui.DistributionScreenUiState
import distribution.ui.EditDesignationDialogUiState
import distribution.ui.SearchUiState
import distribution.ui.SortUiState
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

// Builds the screen state from the latest values of the ten combined source flows.
internal class DistributionStateCombiner :
  suspend (String?, EditDesignationDialogUiState?, Boolean,
    DistributionDocumentsUiState, SearchUiState,
    SortUiState, Boolean, InfoMessageUiState?, ConflictDialogUiState?,
    ErrorMessage?) -> DistributionScreenUiState {

  override suspend fun invoke(
    searchQuery: String?,
    selectedFilter: EditDesignationDialogUiState?,
    isScanning: Boolean,
    documents: DistributionDocumentsUiState,
    scanState: SearchUiState,
    sortBy: SortUiState,
    isSortMenuVisible: Boolean,
    message: InfoMessageUiState?,
    pendingSelection: ConflictDialogUiState?,
    dialog: ErrorMessage?,
  ): DistributionScreenUiState {
    // Arguments go in positionally, in a different order from the parameters: for example, the
    // third parameter (a Boolean) becomes the constructor's second argument, ahead of the second
    // parameter (the dialog state).
    return DistributionScreenUiState(
        searchQuery ?: "",
        isScanning,
        selectedFilter,
        scanState,
        sortBy,
        documents,
        pendingSelection,
        isSortMenuVisible,
        message,
        dialog,
    )
  }
}
