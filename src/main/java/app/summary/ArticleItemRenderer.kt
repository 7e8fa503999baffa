/*
 * Renders the bill item at a given list position and picks a composable from the item's subtype. A
 * sale item becomes a PaymentItemRow in a full or a reduced form. An existing order becomes an
 * OrderCard, a new order an empty placeholder, and a removed item a cancelled ProductRow. The
 * constructor callbacks are wrapped into action objects for each item, so every row gets callbacks
 * already bound to its item.
 */
package app.summary

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.catalog2.BillItem
import app.catalog2.BillItem.OrderItem
import app.catalog2.BillItem.OrderRemovedItem
import app.catalog2.BillItem.SaleItem
import app.currency.MonetaryFormatter
import app.dimens.LocalExtendedColors
import app.flow.isNegative
import app.orders.OrderCard
import app.ui.products.ProductRow
import discount.formatDiscount

class ArticleItemRenderer(
    private val items: List<BillItem>,
    private val showDetails: Boolean,
    private val onAuthorClick: ((BillItem) -> Unit)?,
    private val onItemClick: (BillItem) -> Unit,
    private val onItemLongClick: (app.bill.BillItem.BillItemId) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, because a position outside it throws
        // IndexOutOfBoundsException.
        val item = items[index]
        when (item) {
            is SaleItem -> {
                // The keys are localised labels. The article code is always present, EAN and
                // serial only when set, and buildMap keeps this insertion order.
                val details = buildMap {
                    put(stringResource(R.string.article_code), item.plu)
                    item.ean?.let { put(stringResource(R.string.ean_code), it) }
                    item.serialNumber?.let { put(stringResource(R.string.serial), it) }
                }
                val unitPrice = item.unitPrice
                val price = item.finalPrice
                val parent = item.parentBillItemId
                val quantity = item.quantity

                // Top-level items use the payment row unless details are shown.
                if (!showDetails && parent == null) {
                    // The author action exists only when onAuthorClick was given, while every
                    // other callback is bound to this item.
                    app.summary.PaymentItemRow(
                        label = item.label,
                        priceText = MonetaryFormatter.formatMonetary(price),
                        unitText = MonetaryFormatter.formatMonetary(unitPrice.priceInclVat),
                        authorClick = if (onAuthorClick != null) ItemSelectAction(onAuthorClick, item) else null,
                        onItemClick = ItemClickAction(onItemClick, item),
                        modifier = null,
                        notes = item.notes,
                        onItemLongClick = BillItemIdAction(onItemLongClick, item),
                        measureUnit = item.measureUnit,
                        vat = item.vat,
                        discountText = item.allDiscounts.formatDiscount(""),
                        selected = item.selected,
                        enabled = quantity.isNegative(),
                        quantityText = item.originalQuantityFormatted,
                        details = details
                    )
                } else {
                    // Items that belong to a parent item get their own colour.
                    val color = when {
                        // A child item is tinted surfaceSecondary. A top-level item only reaches
                        // this branch with details shown, and it gets the secondary colour.
                        parent != null -> LocalExtendedColors.current.surfaceSecondary
                        else -> LocalExtendedColors.current.material.secondary
                    }
                    app.summary.PaymentItemRow(
                        label = item.label,
                        priceText = MonetaryFormatter.formatMonetary(price),
                        unitText = MonetaryFormatter.formatMonetary(unitPrice.priceInclVat),
                        measureUnit = item.measureUnit,
                        details = details,
                        notes = item.notes,
                        selected = item.selected,
                        enabled = quantity.isNegative(),
                        onItemClick = ItemClickAction(onItemClick, item),
                        quantityText = item.originalQuantityFormatted,
                        color = color
                    )
                }
            }

            is OrderItem.Existing -> {
                // An existing order shows its order number and its date state.
                OrderCard(
                    label = item.orderNumber,
                    details = item.orderDateUiState
                )
            }

            is OrderItem.New -> {
                // A new order shows none of its fields here; only the empty article-selection view
                // is drawn.
                ArticleSelectEmpty()
            }

            is OrderRemovedItem -> {
                // A removed item shows only its name and quantity. Its prices are blank, it has no
                // discount, it is marked cancelled, and its click goes to EmptyLambda.
                ProductRow(
                    name = item.name,
                    unitPrice = "", price = "", discount = null, isCancelled = true, onClick = EmptyLambda,
                    quantity = item.quantityFormatted
                )
            }
        }
    }
}
