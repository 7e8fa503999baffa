package app.billing2

import app.bill.BillId
import app.bill.BillItemId
import app.bill.BillOrderId
import app.cash.sqldelight.db.SqlCursor
import app.printer2.Printer
import app.provider.articles.MeasureUnitId

/**
 * Reads one row by fixed column position, so the indices must follow the query's select order.
 */
class BillItemRowMapper2(private val dependencies: BillOrderRemovedItemQueries2) : (SqlCursor) -> BillOrderRemovedItemViewEntity {
    override fun invoke(cursor: SqlCursor): BillOrderRemovedItemViewEntity {
        // Columns 0, 1 and 3 fail with IllegalStateException when null, and column 6 with
        // NullPointerException. Measure unit ids come back as Long and are narrowed through Int to
        // Short, so values outside the Short range wrap silently.
        return BillOrderRemovedItemViewEntity(
            id = dependencies.billOrderRemovedItemAdapter.id_.decode(checkNotNull(cursor.getString(0))).value,
            bill_item_id = BillItemId(checkNotNull(cursor.getString(1))).value,
            bill_id = cursor.getString(2)?.let { BillId(it) }?.value,
            original_bill_order_id = BillOrderId(checkNotNull(cursor.getString(3))).value,
            bill_order_id_ = cursor.getString(4)?.let { BillOrderId(it) }?.value,
            name = cursor.getString(5),
            quantity = cursor.getDouble(6)!!,
            measure_unit_id = cursor.getLong(7)?.let { it.toInt().toShort().let { MeasureUnitId(it) } },
            printer_id = cursor.getLong(8)?.let { Printer.PrinterId(it) },
            measure_unit_id_ = cursor.getLong(9)?.let { it.toInt().toShort() },
            measure_unit_name = cursor.getString(10),
            measure_unit_decimal_places = cursor.getLong(11)?.toInt(),
            measure_unit_default_value = cursor.getLong(12)?.toInt(),
            measure_unit_type = cursor.getLong(13)?.toInt(),
            measure_unit_name_ = cursor.getString(14),
            measure_unit_decimal_places_ = cursor.getLong(15)?.toInt(),
            measure_unit_default_value_ = cursor.getLong(16)?.toInt(),
            measure_unit_type_ = cursor.getLong(17)?.toInt()
        )
    }
}
