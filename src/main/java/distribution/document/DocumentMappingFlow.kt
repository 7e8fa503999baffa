package distribution.document

import distribution.model.DistributionDocument
import distribution.ui.DistributionDocumentUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The distribution document of [upstream] as the detail screen shows it; a missing document stays
 * null. [kind] is the mapping's number where several share one class; 0 is this one.
 */
class DocumentMappingFlow(
    private val upstream: Flow<DistributionDocument?>,
    private val kind: Int,
) : Flow<DistributionDocumentUiState?> {
    override suspend fun collect(collector: FlowCollector<DistributionDocumentUiState?>) {
        upstream.collect(DocumentMappingCollector<Any?>(collector))
    }
}
