/*
 * Turns the current row of a SqlCursor into a BillOrderRemovedItemViewEntity by reading columns 0
 * to 17 by position, so the selecting query must return them in that order. Columns 0, 1 and 3
 * become required id wrappers, and the rest map to nullable fields.
 */
package app.billing2

import app.bill.Bill.BillId
import app.bill.BillItem.BillItemId
import app.bill.BillOrder.BillOrderId
import app.cash.sqldelight.db.SqlCursor
import app.printer2.Printer
import app.bill.BillOrderRemovedItem
import app.provider.articles.MeasureUnit.MeasureUnitId

class BillItemRowMapper2(private val dependencies: BillOrderRemovedItemQueries2) : (SqlCursor) -> BillOrderRemovedItemViewEntity {
    /**
     * checkNotNull on columns 0, 1 and 3 throws IllegalStateException on SQL NULL, and column 6
     * throws NullPointerException through !!.
     */
    override fun invoke(cursor: SqlCursor): BillOrderRemovedItemViewEntity {
        // Long ids narrow through toInt and then toShort, which wraps out-of-range values: 70000
        // becomes 4464.
        return BillOrderRemovedItemViewEntity(
            id = BillOrderRemovedItem.RemovedItemId(checkNotNull(cursor.getString(0))),
            bill_item_id = BillItemId(checkNotNull(cursor.getString(1))),
            bill_id = cursor.getString(2)?.let { BillId(it) },
            original_bill_order_id = BillOrderId(checkNotNull(cursor.getString(3))),
            bill_order_id = cursor.getString(4)?.let { BillOrderId(it) },
            name = cursor.getString(5),
            quantity = cursor.getDouble(6)!!,
            measure_unit_id = cursor.getLong(7)?.let { it.toInt().toShort().let { MeasureUnitId(it) } },
            printer_id = cursor.getLong(8)?.let { Printer.PrinterId(it) },
            id_ = cursor.getLong(9)?.let { it.toInt().toShort() },
            name_ = cursor.getString(10),
            decimal_places = cursor.getLong(11)?.toInt(),
            default_value = cursor.getLong(12)?.toInt(),
            type = cursor.getLong(13)?.toInt(),
            measure_unit_name = cursor.getString(14),
            measure_unit_decimal_places = cursor.getLong(15)?.toInt(),
            measure_unit_type = cursor.getLong(16)?.toInt(),
            measure_unit_default_value = cursor.getLong(17)?.toInt()
        )
    }
}
