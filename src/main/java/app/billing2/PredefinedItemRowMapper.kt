/*
 * Maps a cursor row into a SelectDepositsAndWithdrawalsDesc. It reads the bill id string, a type
 * code resolved through BillTypes.typeResolver, an optional timestamp, the user id and an optional
 * total, and passes them all to EntityFactory.
 */
package app.billing2

import app.bill.Bill
import app.cash.sqldelight.db.SqlCursor
import bills.data.BillTypes
import kotlinx.datetime.Instant

internal class PredefinedItemRowMapper(
  private val database: BillRecord,
) : (SqlCursor) -> SelectDepositsAndWithdrawalsDesc {
  override fun invoke(cursor: SqlCursor): SelectDepositsAndWithdrawalsDesc {
    val value_ = cursor.getString(0)!!
    val value_1 = cursor.getLong(1)!!
    val value_2 = cursor.getString(2)
    // Instant.parse throws if the stored text is not an ISO-8601 instant. A NULL column skips
    // parsing and gives null.
    return EntityFactory(
      Bill.BillId(value_),
      BillTypes.typeResolver.resolve(value_1),
      value_2?.let { Instant.parse(it) },
      cursor.getLong(3)!!,
      cursor.getDouble(4),
    )
  }
}
