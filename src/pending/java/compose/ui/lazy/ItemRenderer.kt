/*
 * Declares three ways to render lazy items: binding one by key, rendering an index range, or
 * rendering one item through a composable.
 */
package compose.ui.lazy

import androidx.compose.runtime.Composable

interface ItemRenderer {

    fun bindItem(key: Any, item: Any, onRender: k0.a_2)

    fun renderRange(index: Int, key: (Int) -> Any, contentType: (Int) -> Any, content: k0.a_2)

    fun renderItem(key: Any, index: Any, onRender: @Composable (CancelEvents) -> Unit)
}
