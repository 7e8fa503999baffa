/*
 * Reads twelve consecutive columns of a row and passes them to BillItemBuilder.create in the same
 * order.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.bill.BillId
import app.bill.BillPaymentId

class EntityRowMapper(
  private val source: ArticleQueries
) : Function1<SqlCursor, BillItemBuilder> {
  public override fun invoke(cursor: SqlCursor): BillItemBuilder {
    // Pre-incremented from -1, so the reads cover columns 0 to 11. Moving any line shifts every
    // column read after it.
    var index = -1
    val paymentId = BillPaymentId(
  cursor.getString(++index)!!
    )
    val billId = BillId(
  cursor.getString(++index)!!
    )
    val numberValue = cursor.getLong(++index)!!
    val amount = cursor.getDouble(++index)!!
    val count = cursor.getLong(++index)!!.toInt()
    val label = cursor.getString(++index)!!
    val longValue = cursor.getLong(++index)!!
    // Only note and the final unit type may be NULL; every other column throws on NULL.
    val note = cursor.getString(++index)
    val firstFlag = cursor.getBoolean(++index)!!
    val secondFlag = cursor.getBoolean(++index)!!
    val thirdFlag = cursor.getBoolean(++index)!!
    // A NULL stays null; otherwise the Long is narrowed with toInt.
    val unitType = cursor.getLong(++index).let { value -> value?.let { p0 ->
      p0.toInt()
    } }
    val create = BillItemBuilder.create(
      paymentId,
      billId,
      numberValue,
      amount,
      count,
      label,
      longValue,
      note,
      firstFlag,
      secondFlag,
      thirdFlag,
      unitType
    )
    return create
  }

}
