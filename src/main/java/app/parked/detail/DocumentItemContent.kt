/*
 * Draws one bill item as a product row inside a lazy list. LazyListBuilder creates one instance
 * over the whole item list and calls it with each index. The instance looks up the item, formats
 * its prices and passes everything to ProductRow.
 */
package app.parked.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.billing.state.BillUiStateWithLazyData
import app.currency.MonetaryFormatter
import app.flow.NumberUtils
import app.ui.products.ProductRow

internal class DocumentItemContent(
    private val items: List<BillUiStateWithLazyData.Loaded.Item>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, which the count passed by LazyListBuilder
        // ensures.
        val item = items[index]
        val quantity = item.getQuantityText()
        val discount = item.getDiscountText()
        val billItem = item.billItem
        // Any cancelled quantity that is not approximately 0.0 marks the row as cancelled, so a
        // partly cancelled item shows as cancelled too.
        val cancelled = !NumberUtils.approxEquals(billItem.cancelledQuantity, 0.0)

        ProductRow(
            name = billItem.name,
            unitPrice = MonetaryFormatter.formatMonetary(billItem.unitPriceInclVat),
            price = MonetaryFormatter.formatMonetary(billItem.totalSumInclDisc),
            quantity = quantity,
            discount = discount,
            isCancelled = cancelled,
            onClick = EmptyCallback
        )
    }
}
