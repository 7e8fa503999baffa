/*
 * Builds a BillViewEntity from one 59-column cursor row, reading each column by position. Text
 * timestamps are decoded with InstantColumnAdapter, and identifiers are wrapped in their Bill and
 * BillItem value types. The type code is resolved through BillTypes.typeResolver, and a prefixed
 * text column becomes one of three customer identifier kinds.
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

/**
 * Maps a cursor row to a BillViewEntity.
 */
public class DocumentMapper(
  private val adapters: BillViewQueries,
) : Function1<SqlCursor, BillViewEntity> {
  /**
   * Columns read with !! must be non-null, or the row fails with a NullPointerException. Optional
   * columns map NULL to null without decoding. Column 29 is a comma-separated number list whose
   * non-numeric parts are dropped, so "1,,2" becomes [1, 2]. Column 10 is matched by scanning
   * every ReceiptStatus value for each row.
   */
  override fun invoke(cursor: SqlCursor): BillViewEntity =
    BillViewEntity(
      Bill.BillId(cursor.getString(0)!!),
      cursor.getLong(1),
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4)!!,
      BillTypes.typeResolver.resolve(cursor.getLong(5)!!),
      cursor.getLong(6)!!,
      InstantColumnAdapter.decode(cursor.getString(7)!!),
      cursor.getString(8)?.let { InstantColumnAdapter.decode(it) },
      cursor.getString(9)?.let { InstantColumnAdapter.decode(it) },
      // Unknown status numbers fall back to NEW
      cursor.getLong(10)!!.let { number ->
          ReceiptStatus.values().find { it.number.toLong() == number } ?: ReceiptStatus.NEW
        },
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
      cursor.getString(23)?.let { InstantColumnAdapter.decode(it) },
      cursor.getString(24)?.let { InstantColumnAdapter.decode(it) },
      cursor.getDouble(25),
      cursor.getDouble(26),
      cursor.getString(27)?.let { Bill.LocatorNumber(it) },
      cursor.getBoolean(28)!!,
      cursor.getString(29)?.split(",")?.mapNotNull { it.toIntOrNull() },
      cursor.getString(30)?.let { customerIdString ->
          when {
            // Column 30 stores a one-letter kind, a colon and the id, and only that prefix is
            // stripped, so "C:42" becomes CompanyIdentifier("42"). A NULL column skips this when
            // entirely.
            customerIdString.startsWith("C:") -> BillLantaZoCustomerId.CompanyIdentifier(customerIdString.removePrefix("C:"))
            // "P:" marks a person, so "P:7" gives PersonIdentifier("7").
            customerIdString.startsWith("P:") -> BillLantaZoCustomerId.PersonIdentifier(customerIdString.removePrefix("P:"))
            // "E:" marks an external id. Any other text, such as "X:1" or a bare "42", reaches the
            // else branch and throws, failing the whole row.
            customerIdString.startsWith("E:") -> BillLantaZoCustomerId.ExternalIdentifier(customerIdString.removePrefix("E:"))
            else -> throw IllegalArgumentException("Unknown CustomerIdentifier format: $customerIdString")
          }
        },
      cursor.getBoolean(31)!!,
      cursor.getString(32),
      cursor.getString(33)?.let { InstantColumnAdapter.decode(it) },
      cursor.getString(34),
      cursor.getString(35)?.let { BillCustomerData.Id(it) },
      cursor.getString(36),
      cursor.getLong(37),
      cursor.getString(38)?.let { InstantColumnAdapter.decode(it) },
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
      cursor.getString(58),
    )
}
