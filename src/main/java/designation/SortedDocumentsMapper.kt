/*
 * Re-sorts each emitted list of documents by the chosen key before passing it downstream, and
 * every key sorts in descending order.
 */
package designation

import distribution.model.DistributionDocument
import kotlinx.coroutines.flow.FlowCollector

internal class SortedDocumentsMapper<T>(
    val downstream: FlowCollector<List<DistributionDocument>>,
    val sortOrder: DocumentSortKey
) : FlowCollector<List<DistributionDocument>> {
    override suspend fun emit(value: List<DistributionDocument>) {
        // sortedWith returns a new list and is stable, so equal keys keep their incoming order.
        val sorted = when (sortOrder) {
            DocumentSortKey.NUMBER -> value.sortedWith(NumberComparator(0))
            DocumentSortKey.DATE -> value.sortedWith(DateOrCharsetComparator(0))
            DocumentSortKey.PRICE -> value.sortedWith(PriceComparator())
            DocumentSortKey.TYPE -> value.sortedWith(TypeComparator())
        }
        downstream.emit(sorted)
    }
}
