/*
 * Turns one cursor row into a BillOrderRemovedItemEntity by column position, wrapping ids in their
 * value classes.
 */
package app.billing2

import app.bill.Bill.BillId
import app.bill.BillItem
import app.bill.BillOrderRemovedItem
import app.bill.BillOrder.BillOrderId
import app.cash.sqldelight.db.SqlCursor
import app.printer2.Printer
import app.provider.articles.MeasureUnit

class BillItemRowMapper(
    private val queries : BillOrderRemovedItemQueries
) : Function1<SqlCursor, BillOrderRemovedItemEntity> {
    /**
     * Columns 0, 1, 3 and 6 are asserted non-null, so a NULL there throws. The other columns map
     * NULL to null. Column 7 is narrowed with toShort, which keeps only the low 16 bits, so 70000
     * becomes 4464.
     */
    override fun invoke(cursor: SqlCursor): BillOrderRemovedItemEntity {
        return BillOrderRemovedItemEntity(
            /* 0 */ BillOrderRemovedItem.RemovedItemId(cursor.getString(0)!!),
            /* 1 */ BillItem.BillItemId(cursor.getString(1)!!),
            /* 2 */ cursor.getString(2)?.let { BillId(it) },
            /* 3 */ BillOrderId(cursor.getString(3)!!),
            /* 4 */ cursor.getString(4)?.let { BillOrderId(it) },
            /* 5 */ cursor.getString(5),
            /* 6 */ cursor.getDouble(6)!!,
            /* 7 */ cursor.getLong(7)?.let { MeasureUnit.MeasureUnitId(it.toShort()) },
            /* 8 */ cursor.getLong(8)?.let { Printer.PrinterId(it) }
        )
    }
}
