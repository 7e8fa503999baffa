/*
 * Turns one cursor row into a BillOrderEntity by reading six columns by position and converting
 * each one to its typed field.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.bill.BillOrder
import app.printer2.Printer
import kotlinx.datetime.Instant
import print.model.PrintJobStatus

internal class DocumentRowMapper2(private val queries: BillOrderQueries) : Function1<SqlCursor, BillOrderEntity> {
  /**
   * Columns 0, 2, 3 and 4 must be non-null, or !! throws. Column 4 maps to the PrintJobStatus with
   * a matching number, falling back to NOT_REQUIRED. Column 5 is split on commas and non-numeric
   * pieces are dropped, so "3,x,7" gives printer ids 3 and 7.
   */
  override fun invoke(cursor: SqlCursor): BillOrderEntity = BillOrderEntity(
    id = BillOrder.BillOrderId(cursor.getString(0)!!), 
    shop_scoped_order_number = cursor.getLong(1)?.toInt(), 
    bill_scoped_order_number = cursor.getLong(2)!!.toInt(), 
    created_at = Instant.parse(cursor.getString(3)!!), 
    print_status = cursor.getLong(4)!!.let { number -> PrintJobStatus.entries.find { it.number.toLong() == number } } ?: PrintJobStatus.NOT_REQUIRED, 
    failed_printers = cursor.getString(5)?.split(",")?.mapNotNull { it.toLongOrNull() }?.map(Printer::PrinterId), 
  )
}
