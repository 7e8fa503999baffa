/*
 * Builds a BillViewEntity from one cursor row by reading columns 0 to 58 by position and passing
 * each, in the same order, to the constructor. Stored text timestamps, status numbers,
 * comma-separated number lists and tagged customer identifiers are decoded along the way, and the
 * other columns pass through unchanged.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillCustomerData
import app.bill.BillLantaZoCustomerId
import app.bill.BillItem
import app.cash.sqldelight.adapter.primitive.ShortColumnAdapter
import app.cash.sqldelight.db.SqlCursor
import bills.data.BillTypes
import app.database2.InstantColumnAdapter
import print.model.ReceiptStatus

internal class ArticleCursorMapper(
  private val queries: BillViewQueries
) : Function1<SqlCursor, BillViewEntity> {
  /**
   * Indexes must match the SELECT order of the query that uses this mapper, since moving one
   * column shifts every later one. Columns asserted with !! throw NullPointerException when the
   * row holds null. Column 29 drops the parts that don't parse as Int, so "1,x,3" gives [1, 3].
   */
  override fun invoke(cursor: SqlCursor): BillViewEntity {
    return BillViewEntity(
      Bill.BillId(cursor.getString(0)!!),
      cursor.getLong(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      BillTypes.typeResolver.resolve(cursor.getLong(5)!!),
      cursor.getLong(6)!!,
      InstantColumnAdapter.decode(cursor.getString(7)!!),
      cursor.getString(8)?.let { json ->
        InstantColumnAdapter.decode(json)
      },
      cursor.getString(9)?.let { json ->
        InstantColumnAdapter.decode(json)
      },
      cursor.getLong(10)!!.let { number ->
        ReceiptStatus.values().firstOrNull {
          // A stored number that no ReceiptStatus carries falls back to NEW instead of failing the
          // row.
          it.number.toLong() == number
        }
      } ?: ReceiptStatus.NEW,
      cursor.getDouble(11),
      cursor.getDouble(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getBoolean(16)!!,
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)!!.toInt(),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23)?.let { json ->
        InstantColumnAdapter.decode(json)
      },
      cursor.getString(24)?.let { json ->
        InstantColumnAdapter.decode(json)
      },
      cursor.getDouble(25),
      cursor.getDouble(26),
      cursor.getString(27)?.let { Bill.LocatorNumber(it) },
      cursor.getBoolean(28)!!,
      cursor.getString(29)
        ?.split(",")
        ?.mapNotNull { it.toIntOrNull() },
      cursor.getString(30)?.let {
        // A "C:", "P:" or "E:" tag picks the identifier type and is then stripped, so "C:42"
        // becomes CompanyIdentifier("42"). Any other text throws and aborts mapping the whole row,
        // while a null column stays null.
        when {
          it.startsWith("C:") -> BillLantaZoCustomerId.CompanyIdentifier(
            it.removePrefix("C:")
          )
          it.startsWith("P:") -> BillLantaZoCustomerId.PersonIdentifier(
            it.removePrefix("P:")
          )
          it.startsWith("E:") -> BillLantaZoCustomerId.ExternalIdentifier(
            it.removePrefix("E:")
          )
          else -> throw IllegalArgumentException("Unknown CustomerIdentifier format: $it")
        }
      },
      cursor.getBoolean(31)!!,
      cursor.getString(32),
      cursor.getString(33)?.let { json ->
        InstantColumnAdapter.decode(json)
      },
      cursor.getString(34),
      cursor.getString(35)?.let { BillCustomerData.Id(it) },
      cursor.getString(36),
      cursor.getLong(37),
      cursor.getString(38)?.let { json ->
        InstantColumnAdapter.decode(json)
      },
      cursor.getString(39),
      cursor.getString(40),
      cursor.getString(41)?.let { BillItem.BillItemId(it) },
      cursor.getDouble(42),
      cursor.getBoolean(43),
      cursor.getDouble(44),
      cursor.getDouble(45),
      cursor.getDouble(46),
      cursor.getString(47),
      cursor.getString(48),
      cursor.getDouble(49),
      cursor.getLong(50)?.let { ShortColumnAdapter.decode(it) },
      cursor.getLong(51)!!,
      cursor.getString(52),
      cursor.getString(53),
      cursor.getString(54),
      cursor.getString(55),
      cursor.getString(56),
      cursor.getString(57),
      cursor.getString(58)
    )
  }
}
