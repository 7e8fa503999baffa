package app.ui.components

import androidx.compose.foundation.lazy.LazyListScope

class LazyColumnContent(val listContent: LazyListBuilder) : (LazyListScope) -> Unit {
    override fun invoke(renderer: LazyListScope) {
        val items = listContent.items
        val v = ItemLambda(0, items)
        // Each index's key is its item's key; no item sets a content type.
        renderer.items(items.size, key = { index -> items[index].key }, contentType = { null }) { index ->
            v.Content(this, index)
        }
    }
}
