/*
 * Models the rows a bill screen lists as a sealed hierarchy of sale lines, order rows and rows for
 * items removed from an order, each with a string id and a selection flag. Sale lines also build
 * their display label and quantity text, and order rows are never selected.
 */
package app.catalog2

import app.bill.BillItem.BillItemDiscount
import app.bill.BillItem.BillItemId
import app.bill.BillOrder.BillOrderId
import app.bill.BillOrderRemovedItem.RemovedItemId
import app.flow.approxEquals
import app.flow.roundTo
import app.provider.articles.Article.ArticleId
import app.provider.articles.ArticleType
import app.provider.articles.MeasureUnit
import app.provider.articles.Price
import vat.VatGroup
import ui.label.Label
import java.text.NumberFormat
import kotlin.math.abs

/**
 * Items shown on bill
 */
sealed interface BillItem {
    val id: String
    val selected: Boolean

    data class SaleItem(
        val billItemId: BillItemId,
        val plu: String,
        val articleId: ArticleId?,
        val name: String,
        val unitPrice: Price,
        val finalPrice: Double,
        val quantity: Double,
        val measureUnit: MeasureUnit?,
        override val selected: Boolean,
        val vatGroupIndex: VatGroup.VatGroupIndex,
        val type: ArticleType?,
        val reference: String?,
        val allDiscounts: List<BillItemDiscount>,
        val ean: String?,
        val characteristic1: String?,
        val characteristic2: String?,
        val serialNumber: String?,
        val parentBillItemId: BillItemId?,
        val originalQuantityFormatted: String?,
        val vat: String?,
        val notes: List<String>,
    ) : BillItem {
        override val id: String
            get() = billItemId.value
        /**
         * Null characteristics are dropped before joining, so name "Shirt", characteristic1 "Red"
         * and no characteristic2 give "Shirt, Red".
         */
        val label = listOfNotNull(name, characteristic1, characteristic2).joinToString(", ")

        /**
         * Returns null when the quantity need not be shown; otherwise it is rounded to the unit's
         * decimal places, formatted in the default locale and followed by the unit name.
         */
        fun formatQuantity(): String? {
            val quantity = quantity
            // A quantity of one is hidden unless the unit has no default value or an original quantity is shown
            val needsDisplay = measureUnit?.defaultValue == 0 ||
                !originalQuantityFormatted.isNullOrEmpty() || !(abs(quantity) approxEquals 1.0)

            // The absolute value is compared, so a quantity of -1.0 with no original quantity and
            // a unit default other than 0 is also hidden.
            if (!needsDisplay) {
                return null
            }

            val uom = measureUnit?.name ?: ""
            // Without a unit the name is empty and two decimal places are used, so 1.5 shows as
            // "1.5 " with a trailing space.
            val precision = measureUnit?.decimalPlaces ?: 2
            return "${NumberFormat.getInstance().format(roundTo(precision, quantity))} $uom"
        }
    }

    sealed class OrderItem : BillItem {
        override val selected = false

        data class New(
            override val id: String = "new-order",
        ) : OrderItem()

        internal data class Existing(
            val orderNumber: Int,
            val orderDateUiState: Label,
        ) : OrderItem() {
            /**
             * The id depends only on the order number, so order 3 gives "order-3".
             */
            override val id = "order-$orderNumber"
        }
    }

    data class OrderRemovedItem(
        val removedItemId: RemovedItemId,
        val currentOrderId: BillOrderId?,
        val name: String,
        val quantityFormatted: String,
        val isOriginalBillItem: Boolean,
        override val selected: Boolean = false,
        val measureUnit: MeasureUnit? = null,
        val quantity: Double = 0.0,
    ) : BillItem {
        /**
         * The current order id is printed as "null" when absent, so one removed item listed under
         * different orders gets distinct ids.
         */
        override val id =
            "order-removal-${removedItemId.value}-$currentOrderId"
    }
}
