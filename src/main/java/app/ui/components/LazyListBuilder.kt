/*
 * Collects keyed composable list items in the order addItem is called, for a lazy column to
 * render.
 */
package app.ui.components

import androidx.compose.runtime.Composable

class LazyListBuilder {
    data class Item(
        val key:String,
        val content: @Composable () -> Unit
    )

    val items = arrayListOf<Item>()

    fun addItem(key: String, content: @Composable () -> Unit) {
        items.add(Item(key, content))
    }
}
