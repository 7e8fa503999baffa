/*
 * Turns each emitted document list into one DistributionDocumentsUiState and sends it downstream.
 * That state holds the formatted total price and the per-document UI states.
 */
package distribution.overview

import app.currency.MonetaryFormatter
import distribution.model.DistributionDocument
import distribution.ui.DistributionDocumentsUiState
import distribution.ui.toDistributionDocumentUiState
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class DocumentsFlowMapper<T>(
    val downstream: FlowCollector<DistributionDocumentsUiState>
) : FlowCollector<T>
{
    override suspend fun emit(value: T) {

        // The cast checks only that the value is a List, so element types fail only when
        // priceTotalInclVat is read.
        val value = value as List<DistributionDocument>

        downstream.emit(
            DistributionDocumentsUiState(
                totalPriceForDocuments = value
                    .sumOf { it.priceTotalInclVat }.let {
                        // Example: prices 10 and 5 sum to 15 before formatting, and an empty list
                        // sums to zero.
                        MonetaryFormatter.formatMonetary(it)
                    },
                documents = value
                    .map { document ->
                        document.toDistributionDocumentUiState()
                    }
            )
        )
    }
}
