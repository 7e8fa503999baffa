package app.ui.components

import androidx.compose.runtime.Composable

// Mode 0 renders the list item at the given index; any other mode renders a scoped content lambda.
internal class ItemLambda(private val mode: Int, private val items: Any) {
    @Composable
    fun Content(scope: Any, index: Int) {
        when (mode) {
            0 -> {
                // Mode 0 needs items to be an ArrayList of LazyListBuilder.Item; any other type
                // throws ClassCastException, and a bad index throws.
                val item = (items as ArrayList<*>)[index] as LazyListBuilder.Item
                item.content()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val content = items as @Composable Any.() -> Unit
                scope.content()
            }
        }
    }
}
