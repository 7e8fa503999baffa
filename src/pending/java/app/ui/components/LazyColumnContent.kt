package app.ui.components

import androidx.compose.foundation.lazy.LazyListScope

class LazyColumnContent(val listContent: LazyListBuilder) : (LazyListScope) -> Unit {
    override fun invoke(renderer: LazyListScope) {
        val n = listContent.items.size
        val k = MultiActionLambda(0, listContent.items)
        val i = ViewPostLambda(0, listContent.items)
        val v = ItemLambda(0, listContent.items)
        // Positional arguments: k supplies each index's key, i its content type.
        renderer.items(n, k, i) { index -> v.Content(this, index) }
    }
}
