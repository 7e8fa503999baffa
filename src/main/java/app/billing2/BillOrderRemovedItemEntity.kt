/*
 * Holds one row of the billOrderRemovedItemEntity table as typed id wrappers and plain values. Its
 * toString prints every column in declaration order.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.printer2.Printer
import app.provider.articles.MeasureUnit

/**
 * bill_id, bill_order_id, name, measure_unit_id and printer_id may be null. original_bill_order_id
 * is always set, while bill_order_id can be reassigned later by updateBillOrderId.
 */
data class BillOrderRemovedItemEntity(
    val id: BillOrderRemovedItem.RemovedItemId,
    val bill_item_id: BillItem.BillItemId,
    val bill_id: Bill.BillId?,
    val original_bill_order_id: BillOrder.BillOrderId,
    val bill_order_id: BillOrder.BillOrderId?,
    val name: String?,
    val quantity: Double,
    val measure_unit_id: MeasureUnit.MeasureUnitId?,
    val printer_id: Printer.PrinterId?,
) {
    override fun toString(): String {
        return "BillOrderRemovedItemEntity(" +
            "id=$id" +
            ", bill_item_id=$bill_item_id" +
            ", bill_id=$bill_id" +
            ", original_bill_order_id=$original_bill_order_id" +
            ", bill_order_id=$bill_order_id" +
            ", name=$name" +
            ", quantity=$quantity" +
            ", measure_unit_id=$measure_unit_id" +
            ", printer_id=$printer_id" +
            ")"
    }

    class BillOrderRemovedItemEntityAdapter
}
