/*
 * Carries one bill item as a flat, read-only record: the item's own price, quantity, discount and
 * cancellation values, plus fields named for its measure unit, article type, print-order settings,
 * bill discounts and bill order.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.printer2.Printer
import kotlinx.datetime.Instant
import print.model.PrintJobStatus

/**
 * Because this is a data class of vals, equality compares every field, and the failed-printer list
 * is compared by its contents. A changed record is made with copy. The item id, bill id, measure
 * unit id, creation time, unit price, quantity, cancelled quantity, VAT group index and rate, and
 * the secondary-index flag are never null. Every other field may be null, so readers must handle
 * that case.
 */
data class BillItemViewEntity(
    val id: BillItem.BillItemId,
    val name: String?,
    val short_name: String?,
    val bill_id: Bill.BillId,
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

    val parent_id: BillItem.BillItemId?,
    val article_type_id: Long?,
    val serial_number: String?,
    val vat_group_rate: Double,
    val processed_total_sum_incl_disc: Double?,

    val bill_order_id: BillOrder.BillOrderId?,

    val characteristic1: String?,
    val characteristic2: String?,

    val measure_unit_name: String?,
    val measure_unit_decimal_places: Int?,
    val measure_unit_type: Int?,
    val measure_unit_default_value: Int?,
    val article_type_base_type: Int?,

    val article_type_name: String?,
    val article_type_text: String?,
    val article_type_intangible: Boolean?,
    val article_type_service: Boolean?,
    val article_type_product: Boolean?,
    val article_type_material: Boolean?,
    val article_type_returnable_pack: Boolean?,
    val article_type_win_payout: Boolean?,

    val print_order_enabled: Boolean?,
    val print_order_printer_id: Long?,

    val article_text_1: String?,
    val text_code_list_1_id: Int?,

    val max_sale_quantity: Double?,

    val vat_group_secondary_index_exists: Boolean,

    val bill_amount_discount: Double?,
    val bill_percentual_discount: Double?,

    val shop_scoped_order_number: Int?,
    val bill_scoped_order_number: Int?,
    val bill_order_created_at: Instant?,
    val bill_order_print_status: PrintJobStatus?,
    val bill_order_failed_printers: List<Printer.PrinterId>?,

    val note_text: String?,
)
