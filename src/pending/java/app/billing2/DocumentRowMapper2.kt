package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.money.Money
import app.printer2.PrinterId
import print.model.PrintJobStatus

/**
 * Arguments are positional, so the SELECT must yield id, both order numbers, createdAt, status and
 * printers in that order.
 */
internal class DocumentRowMapper2(private val queries: BillOrderQueries) : Function1<SqlCursor, BillOrderEntity> {
  /**
   * An unknown status number falls back to NOT_REQUIRED, and non-numeric printer ids are dropped,
   * e.g. "1,x,3" gives printers 1 and 3.
   */
  override fun invoke(cursor: SqlCursor): BillOrderEntity = BillOrderEntity(
    id = cursor.getString(0)!!, 
    shopScopedOrderNumber = cursor.getLong(1)?.toInt(), 
    billScopedOrderNumber = cursor.getLong(2)!!.toInt(), 
    createdAt = Money.parse(cursor.getString(3)!!), 
    printStatus = cursor.getLong(4)!!.let { number -> PrintJobStatus.entries.find { it.number == number } } ?: PrintJobStatus.NOT_REQUIRED, 
    failedPrinters = cursor.getString(5)?.split(",")?.mapNotNull { it.toLongOrNull() }?.map(::PrinterId), 
  )
}
