/*
 * Sorts each emitted article list with PositionComparator and maps every article to a summary item
 * before forwarding it; a null list is forwarded as an empty list.
 */
package catalogsearch

import app.mapping.toSummaryItem
import app.provider.articles.Article
import catalog.Item
import kotlinx.coroutines.flow.FlowCollector

internal class CatalogSearchMapCollector(
    private val delegate: FlowCollector<List<Item.Article>>
) : FlowCollector<List<Article>?> {
    override suspend fun emit(value: List<Article>?) {
        delegate.emit(value?.sortedWith(PositionComparator())?.map { it.toSummaryItem() } ?: emptyList())
    }
}
