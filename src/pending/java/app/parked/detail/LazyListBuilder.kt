package app.parked.detail

import androidx.compose.foundation.lazy.LazyListScope
import app.billing.state.BillUiStateWithLazyData
import app.ui.feed.TypeSelectHandler
import ixvivex.list.OrderListItemLookup

internal class LazyListBuilder(
    private val items: List<BillUiStateWithLazyData.Loaded.Item>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // One DocumentItemContent serves all rows and reads the same list that count is taken
        // from.
        val itemContent = DocumentItemContent(items)
        scope.items(
            count = items.size,
            key = TypeSelectHandler(1, items),
            contentType = OrderListItemLookup(2, items),
            itemContent = { index -> itemContent(this, index) }
        )
    }
}
