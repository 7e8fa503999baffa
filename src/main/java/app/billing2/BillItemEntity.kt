/*
 * Holds one bill item as an immutable value. Ids for the item, its bill, an optional parent item
 * and an optional bill order are typed wrappers, while prices, quantities and discounts are plain
 * numbers.
 */
package app.billing2

import app.bill.Bill.BillId
import app.bill.BillItem.BillItemId
import app.bill.BillOrder.BillOrderId
import kotlinx.datetime.Instant

/**
 * As a data class, equals, hashCode and copy cover all 25 constructor fields.
 */
data class BillItemEntity(
    val id: BillItemId,
    val name: String,
    val short_name: String,
    val bill_id: BillId,
    val vat_group_index: Int,
    val measure_unit_id: Short,
    val article_id: Long?,
    val created_at_utc: Instant,
    val unit_price_incl_vat: Double,
    val netto: Boolean?,
    val quantity: Double,
    val amount_discount: Double?,
    val percentual_discount: Double?,
    val reference: String?,
    val plu: String?,
    val ean: String?,
    val cancelled_quantity: Double,
    val parent_id: BillItemId?,
    val article_type_id: Long?,
    val serial_number: String?,
    val vat_group_rate: Double,
    val processed_total_sum_incl_disc: Double?,
    val bill_order_id: BillOrderId?,
    val characteristic1: String?,
    val characteristic2: String?
) {
    class Adapter
}
