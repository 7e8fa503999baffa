/*
 * Adapts an untyped flow of row lists into a flow of DistributionDocument lists. When collected,
 * it wraps the downstream collector in DocumentsCollector, which casts each list to view entities
 * and converts every element, keeping their order.
 */
package distribution3

import app.billing2.DistributionDocumentViewEntity
import app.sync3.toDistributionDocument
import distribution.model.DistributionDocument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocumentsFlow internal constructor(
    private val upstream: Flow<List<Any>>,
) : Flow<List<DistributionDocument>> {
    override suspend fun collect(collector: FlowCollector<List<DistributionDocument>>): Unit =
        upstream.collect(DocumentsCollector(collector))

    class DocumentsCollector<T>(
        private val original: FlowCollector<List<DistributionDocument>>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            original.emit((value as List<DistributionDocumentViewEntity>).map { it.toDistributionDocument() })
        }
    }
}
