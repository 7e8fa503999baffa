/*
 * Gathers everything the distribution screen renders: the designation and its edit dialog, search,
 * sort, the document list, the conflict dialog, a loading flag and messages. The defaults describe
 * an empty screen with no dialog state, info message or error set.
 */
package distribution.ui

import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

data class DistributionScreenUiState(
    val designation: String = "",
    val isEnterDesignationEnabled: Boolean = false,
    val editDesignationDialogUiState: EditDesignationDialogUiState? = null,
    val searchUiState: SearchUiState = SearchUiState(),
    val sortUiState: SortUiState = SortUiState(),
    val documentsUiState: DistributionDocumentsUiState = DistributionDocumentsUiState(),
    val conflictDialogUiState: ConflictDialogUiState? = null,
    val isLoading: Boolean = false,
    val infoMessageUiState: InfoMessageUiState? = null,
    val errorMessage: ErrorMessage? = null,
)
