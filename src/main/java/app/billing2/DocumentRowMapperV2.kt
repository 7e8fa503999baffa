/*
 * Maps a cursor row to a BillOrderEntity, passing six columns to the constructor in its parameter
 * order.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.bill.BillOrder
import app.printer2.Printer
import kotlinx.datetime.Instant
import print.model.PrintJobStatus

internal class DocumentRowMapperV2(
  private val queries: BillOrderQueries,
) : Function1<SqlCursor, BillOrderEntity> {
  /**
   * Column 1 may be NULL and stays null. An unknown status number in column 4 falls back to
   * NOT_REQUIRED. A NULL column 5 yields null, while "5,,9" yields printer ids 5 and 9. Column 3
   * must hold an ISO-8601 instant, or Instant.parse throws.
   */
  public override operator fun invoke(cursor: SqlCursor): BillOrderEntity = BillOrderEntity(BillOrder.BillOrderId(cursor.getString(0)!!),
      cursor.getLong(1)?.toInt(),
      cursor.getLong(2)!!.toInt(),
      Instant.parse(cursor.getString(3)!!),
      cursor.getLong(4)!!.let { number -> PrintJobStatus.entries.find { it.number.toLong() == number } } ?:
      PrintJobStatus.NOT_REQUIRED,
      cursor.getString(5)?.split(",")?.mapNotNull { it.toLongOrNull() }?.map(Printer::PrinterId))
}
