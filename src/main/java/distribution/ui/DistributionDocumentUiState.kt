/*
 * Immutable display state for one distribution document, with the date and price already formatted
 * as text; dateFormatted is null when the document has no date.
 */
package distribution.ui

import app.document.DocumentType
import distribution.model.DistributionDocument.Id as DocumentId

data class DistributionDocumentUiState(
    val id: DocumentId,
    val documentType: DocumentType,
    val documentNumber: String,
    val dateFormatted: String?,
    val priceFormatted: String,
    val text1: String,
    val text2: String,
    val text3: String,
    val textLong1: String,
    val itemsCount: Int,
    val isCancellation: Boolean,
)
