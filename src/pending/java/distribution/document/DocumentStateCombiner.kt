/*
 * Packs the separate screen inputs into one DocumentScreenUiState and changes no value. Because
 * invoke is a suspend operator, an instance can be called like a function from a coroutine.
 */
package distribution.document

import distribution.ui.DistributionDocumentUiState
import distribution.ui.DistributionItemUiState
import ui.error.ErrorMessage

class DocumentStateCombiner {
	suspend operator fun invoke(
		document: DistributionDocumentUiState?,
		items: List<DistributionItemUiState>,
		isOffline: Boolean,
		showMoreMenu: Boolean,
		deleteDialog: Boolean,
		showReleaseDialog: Boolean,
		errorMessage: ErrorMessage?,
	): DocumentScreenUiState =
		DocumentScreenUiState(
			document = document,
			items = items,
			showDeleteDialog = deleteDialog,
			showReleaseDialog = showReleaseDialog,
			showMoreMenu = showMoreMenu,
			isOffline = isOffline,
			errorMessage = errorMessage,
		)
}
