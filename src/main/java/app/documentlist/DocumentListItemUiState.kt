/*
 * Holds the preformatted values shown by one list row; description and elapsed time are optional.
 */
package app.documentlist

import app.status.ElapsedTime

data class DocumentListItemUiState(
    val documentType: SaleState,
    val totalSum: String,
    val displayDateTime: String,
    val title: String,
    val description: String = "",
    val elapsedTime: ElapsedTime? = null,
)
