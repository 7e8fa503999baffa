/*
 * Renders one lazy-list row either as a bill line or as a draft sale item, choosing the branch by
 * mode and casting items and model to match. Mode 0 expects bill items and an ItemActionHandler.
 * Any other mode expects SaleItem entries and a List model. A mismatch throws a ClassCastException
 * at render time.
 */
package app.home2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.billing.state.BillUiStateWithLazyData
import app.catalog2.BillItem.SaleItem
import app.currency.MonetaryFormatter
import app.dimens.LocalSpacing
import app.flow.approxEquals
import app.settings.compose.NoOpAction as NoOpClickAction
import app.ui.products.ProductRow
import discount.formatDiscount

class ListItemContent(
  val mode: Int, // 0 for bill, 1 for draft
  val items: List<Any>,
  val model: Any
) {
  @Composable
  fun LazyItemScope.Render(index: Int) {
    when (mode) {
      0 -> {
        val billItem = items[index] as BillUiStateWithLazyData.Loaded.Item
        val discount = billItem.getDiscountText()
        val item = billItem.billItem
        // Any nonzero cancelled quantity, compared approximately, marks the row as cancelled; 0.0
        // leaves it normal.
        val showStruck = !item.cancelledQuantity.approxEquals(0.0)
        val quantity = billItem.getQuantityText()
        ProductRow(
          name = item.describe(),
          price = MonetaryFormatter.formatMonetary(item.totalSumInclDisc),
          unitPrice = MonetaryFormatter.formatMonetary(item.unitPriceInclVat),
          onClick = NoOpAction,
          quantity = quantity,
          discount = discount,
          isCancelled = showStruck,
          onRemoveFromBill = ItemRemoveAction(model as ItemActionHandler, billItem),
        )
      }
      else -> {
        val draftItem = items[index] as SaleItem
        // indexOf returns -1 when the item is absent from the model list and 0 for its first
        // entry; neither adds a spacer, so only later items get the extra gap.
        val selectedIndex = (model as List<*>).indexOf(draftItem)
        if (selectedIndex > 0) {
          Spacer(
            modifier = Modifier.padding(LocalSpacing.current.extraSmall)
          )
        }
        ProductRow(
          name = draftItem.label,
          price = MonetaryFormatter.formatMonetary(draftItem.finalPrice),
          unitPrice = MonetaryFormatter.formatMonetary(draftItem.unitPrice.priceInclVat),
          quantity = draftItem.formatQuantity(),
          discount = draftItem.allDiscounts.formatDiscount(""),
          isModified = draftItem.selected,
          onClick = NoOpClickAction,
        )
      }
    }
  }
}
