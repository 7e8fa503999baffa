/*
 * Maps one cursor row of the person-customer view into a PersonCustomerViewEntity by reading 17
 * columns by position and passing them in order to ViewRowFactory3.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.contact.ContactAddressId

internal class ItemRowMapper2(
  private val mapper: PersonCustomerViewQueries,
) : (SqlCursor) -> PersonCustomerViewEntity {
  /**
   * Columns 0, 3, 4 and 9 use !! and throw on NULL. Column 11 is wrapped as a ContactAddressId,
   * and column 12 is narrowed to Short, which truncates out-of-range values.
   */
  override fun invoke(cursor: SqlCursor): PersonCustomerViewEntity = ViewRowFactory3(
    cursor.getString(0)!!,
    cursor.getLong(1),
    cursor.getString(2),
    cursor.getLong(3)!!,
    cursor.getLong(4)!!,
    cursor.getString(5),
    cursor.getString(6),
    cursor.getString(7),
    cursor.getString(8),
    cursor.getDouble(9)!!,
    cursor.getString(10),
    cursor.getString(11)?.let { ContactAddressId(it) },
    cursor.getLong(12)?.toShort(),
    cursor.getString(13),
    cursor.getString(14),
    cursor.getString(15),
    cursor.getString(16),
  )
}
