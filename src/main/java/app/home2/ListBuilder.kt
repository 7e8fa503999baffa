/*
 * Fills a lazy list with one bill-mode row per item, keyed and typed by helpers over the same
 * list.
 */
package app.home2

import androidx.compose.foundation.lazy.LazyListScope
import app.address.ListItemGetter
import app.address.ListItemHandler
import app.billing.state.BillUiStateWithLazyData

class ListBuilder(
  val items: ArrayList<BillUiStateWithLazyData.Loaded.Item>,
  val model: ItemActionHandler
) : (LazyListScope) -> Unit {
  override fun invoke(lazy: LazyListScope) {
    with(lazy) {
      val calculateItemCount = ListItemGetter(kind = 1, captured = items)
      val getItemKey = ListItemHandler(kind = 1, captured = items)
      // The key lambda asserts non-null, so a null key for any index throws.
      items(items.size, { getItemKey(it)!! }, calculateItemCount) { index ->
        with(ListItemContent(0, items, model)) { Render(index) }
      }
    }
  }
}
