/*
 * Turns one cursor row of the removed-item view into a BillOrderRemovedItemViewEntity. It reads 18
 * columns by position and wraps the id columns in their typed classes. Because it is a (SqlCursor)
 * -> entity function, it can be passed straight in as a row mapper.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.cash.sqldelight.db.SqlCursor
import app.provider.articles.MeasureUnit
import app.printer2.Printer

internal class BillItemMapper(
  private val mapper: BillOrderRemovedItemQueries2,
) : (SqlCursor) -> BillOrderRemovedItemViewEntity {
  /**
   * Columns 0, 1, 3 and 6 use !! and throw on NULL. Columns 2 and 4 give a null bill id or bill
   * order id when NULL. Every other column passes its null through.
   */
  override fun invoke(cursor: SqlCursor): BillOrderRemovedItemViewEntity {
    val removedItemId = BillOrderRemovedItem.RemovedItemId(cursor.getString(0)!!)
    val billItemId = BillItem.BillItemId(cursor.getString(1)!!)
    val billId = cursor.getString(2)?.let { Bill.BillId(it) }
    val originalBillOrderId = BillOrder.BillOrderId(cursor.getString(3)!!)
    val billOrderId = cursor.getString(4)?.let { BillOrder.BillOrderId(it) }
    // Integer columns arrive as Long and are narrowed with toShort or toInt. That truncates
    // out-of-range values instead of failing.
    return BillOrderRemovedItemViewEntity(
      removedItemId,
      billItemId,
      billId,
      originalBillOrderId,
      billOrderId,
      cursor.getString(5),
      cursor.getDouble(6)!!,
      cursor.getLong(7)?.let { MeasureUnit.MeasureUnitId(it.toShort()) },
      cursor.getLong(8)?.let { Printer.PrinterId(it) },
      cursor.getLong(9)?.toShort(),
      cursor.getString(10),
      cursor.getLong(11)?.toInt(),
      cursor.getLong(12)?.toInt(),
      cursor.getLong(13)?.toInt(),
      cursor.getString(14),
      cursor.getLong(15)?.toInt(),
      cursor.getLong(16)?.toInt(),
      cursor.getLong(17)?.toInt(),
    )
  }
}
