/*
 * Casts each value to a nullable DistributionDocumentViewEntity and passes its converted document,
 * or null, to the wrapped collector.
 */
package distribution3

import app.billing2.DistributionDocumentViewEntity
import app.sync3.toDistributionDocument
import distribution.model.DistributionDocument
import kotlinx.coroutines.flow.FlowCollector

class DocumentCollector<T>(
    private val original: FlowCollector<DistributionDocument?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        original.emit((value as DistributionDocumentViewEntity?)?.toDistributionDocument())
    }
}
