/*
 * Wraps a flow of nullable article lists so that every collector receives them through
 * CatalogSearchMapCollector, as sorted summary items.
 */
package catalogsearch

import app.provider.articles.Article
import catalog.Item
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CatalogSearchFlow(
    private val source: Flow<List<Article>?>
) : Flow<List<Item.Article>> {
    override suspend fun collect(collector: FlowCollector<List<Item.Article>>) {
        source.collect(CatalogSearchMapCollector(collector))
    }
}
