/*
 * Fills a LazyListScope with one entry per bill item. Each entry is keyed through ItemIdSelector
 * and drawn by a single DocumentItemContent.
 */
package app.parked.detail

import androidx.compose.foundation.lazy.LazyListScope
import app.billing.state.BillUiStateWithLazyData

internal class LazyListBuilder(
    private val items: List<BillUiStateWithLazyData.Loaded.Item>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val itemContent = DocumentItemContent(items)
        // Compose needs keys to be unique, so two items with the same id would make the list
        // throw.
        scope.items(
            count = items.size,
            key = { index -> ItemIdSelector(items[index]) },
            itemContent = { index -> itemContent(this, index) }
        )
    }
}
