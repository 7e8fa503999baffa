/*
 * Holds one row of the open-tabs query: a bill's header, parking and lock columns next to one bill
 * item with its order, print and measure unit columns. Only id and createdAtUtc are non-null, so
 * every other field, including all item fields, must be null-checked before use.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.printer2.Printer.PrinterId
import kotlinx.datetime.Instant
import print.model.PaymentState
import print.model.PrintJobStatus

/**
 * As a data class, its equals, hashCode and copy cover every constructor field, so two rows are
 * equal only when all their bill and item columns match. toString is written by hand and lists
 * each field under its snake_case column name, so a field added to or renamed in the constructor
 * must also be added or renamed in that string, or the printed form will omit it even though it
 * still counts for equality.
 */
data class SelectOpenTabs (
    val id: Bill.BillId,
    val name: String?,
    val createdAtUtc: Instant,
    val amountDiscount: Double?,
    val percentualDiscount: Double?,
    val parkedDocumentTableId: Long?,
    val parkedDocumentTableName: String?,
    val lockedByDeviceId: String?,
    val lockedStatus: PaymentState?,
    val parkedDocumentTableGroupName: String?,

    val billItemId: BillItem.BillItemId?,
    val billItemPlu: String?,
    val billItemName: String?,
    val billItemUnitPriceInclVat: Double?,
    val billItemNetto: Boolean?,
    val billItemQuantity: Double?,
    val billItemAmountDiscount: Double?,
    val billItemPercentualDiscount: Double?,
    val measureUnitId: Short?,
    val printOrderEnabled: Boolean?,
    val printOrderPrinterId: Long?,
    val billScopedOrderNumber: Int?,
    val billOrderCreatedAt: Instant?,
    val billOrderPrintStatus: PrintJobStatus?,
    val billOrderFailedPrinters: List<PrinterId>?,
    val measureUnitName: String?,
    val measureUnitDecimalPlaces: Int?,
    val measureUnitType: Int?,
    val measureUnitDefaultValue: Int?,
    val billItemNoteText: String?
) {
    // Uses the query's column names
    override fun toString(): String =
        "SelectOpenTabs(id=$id, name=$name, created_at_utc=$createdAtUtc, amount_discount=$amountDiscount" +
            ", percentual_discount=$percentualDiscount, parked_document_table_id=$parkedDocumentTableId" +
            ", parked_document_table_name=$parkedDocumentTableName, locked_by_device_id=$lockedByDeviceId" +
            ", locked_status=$lockedStatus, parked_document_table_group_name=$parkedDocumentTableGroupName" +
            ", bill_item_id=$billItemId, bill_item_plu=$billItemPlu, bill_item_name=$billItemName" +
            ", bill_item_unit_price_incl_vat=$billItemUnitPriceInclVat, bill_item_netto=$billItemNetto" +
            ", bill_item_quantity=$billItemQuantity, bill_item_amount_discount=$billItemAmountDiscount" +
            ", bill_item_percentual_discount=$billItemPercentualDiscount, measure_unit_id=$measureUnitId" +
            ", print_order_enabled=$printOrderEnabled, print_order_printer_id=$printOrderPrinterId" +
            ", bill_scoped_order_number=$billScopedOrderNumber, bill_order_created_at=$billOrderCreatedAt" +
            ", bill_order_print_status=$billOrderPrintStatus, bill_order_failed_printers=$billOrderFailedPrinters" +
            ", measure_unit_name=$measureUnitName, measure_unit_decimal_places=$measureUnitDecimalPlaces" +
            ", measure_unit_type=$measureUnitType, measure_unit_default_value=$measureUnitDefaultValue" +
            ", bill_item_note_text=$billItemNoteText)"
}
