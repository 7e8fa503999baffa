/*
 * Immutable snapshot of the document detail screen: the mapped document, its items, which dialog
 * or menu is open, and the loading and error state; the defaults describe an idle screen with no
 * data.
 */
package distribution.document

import distribution.ui.DistributionDocumentUiState
import distribution.ui.DistributionItemUiState
import ui.error.ErrorMessage

data class DistributionDocumentScreenUiState(
    val document: DistributionDocumentUiState? = null,
    val documentItems: List<DistributionItemUiState> = emptyList(),
    val showDeleteDocumentDialog: Boolean = false,
    val showReleaseDocumentDialog: Boolean = false,
    val showMoreMenu: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: ErrorMessage? = null
)
