/*
 * Fills a LazyListScope with one entry per item, with no keys, content type from ItemLambda kind
 * 0, which is null for each index, and ItemContent rows wrapped by k0.a_2.
 */
package distribution.document

import androidx.compose.foundation.lazy.LazyListScope
import distribution.ui.DistributionItemUiState

class ItemListBuilder(
    private val items: List<DistributionItemUiState>,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        val scope = p1 as LazyListScope
        scope.items(
            items.size,
            null,
            ItemLambda(0, items),
            k0.a_2(-632812321, ItemContent(items), true),
        )
    }
}
