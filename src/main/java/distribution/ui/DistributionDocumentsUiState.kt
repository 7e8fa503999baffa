/*
 * Holds document display states and a preformatted total price, both starting empty.
 */
package distribution.ui

data class DistributionDocumentsUiState(
    val documents: List<DistributionDocumentUiState> = emptyList(),
    val totalPriceForDocuments: String = "",
)
