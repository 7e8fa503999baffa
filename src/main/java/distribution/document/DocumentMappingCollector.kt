/*
 * Sits between a document flow and its collector and converts each emitted DistributionDocument to
 * its UI state; a null document passes through as null.
 */
package distribution.document

import distribution.model.DistributionDocument
import distribution.ui.DistributionDocumentUiState
import distribution.ui.toDistributionDocumentUiState
import kotlinx.coroutines.flow.FlowCollector

class DocumentMappingCollector<T>(private val downstream: FlowCollector<DistributionDocumentUiState?>) :
    FlowCollector<DistributionDocument?> {
    override suspend fun emit(value: DistributionDocument?) {
        downstream.emit(value?.toDistributionDocumentUiState())
    }
}
