/*
 * Document row: its id keys the list row, plus its display state.
 */
package app.documents.ui2

import app.documentlist.DocumentListItemUiState

data class ExternalDocumentListItemUiState(
    val id: String,
    val documentListItemUiState: DocumentListItemUiState
)
