/*
 * Holds the screen state: optional header data that pairs the document's list entry with a user
 * who may be null, plus its bill items.
 */
package app.parked.detail

import app.billing.state.BillUiStateWithLazyData
import app.user.User
import obleria.ParkedDocumentListItemUiState

internal data class ParkedDocumentDetailScreenUiState(
    val documentDetail: DocumentDetailUiState? = null,
    val documentItems: List<BillUiStateWithLazyData.Loaded.Item> = emptyList(),
) {
    data class DocumentDetailUiState(
        val listItemUiState: ParkedDocumentListItemUiState,
        val user: User?
    )
}
