/*
 * Maps one cursor row, columns 0 through 16, to a PersonCustomerViewEntity through
 * ViewRowFactory2.create. Columns 0, 3, 4 and 9 must be non-null or !! throws. The arguments are
 * named, but each index must still match the view's column order.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.contact.ContactAddressId

class BillEntityMapper (val parent: PersonCustomerViewQueries) : (SqlCursor) -> PersonCustomerViewEntity {
override fun invoke(
cursor: SqlCursor,
): PersonCustomerViewEntity {
      // customerStatusId is narrowed from Long to Int to Short, which wraps outside -32768..32767:
      // for example, 70000 becomes 4464.
      return ViewRowFactory2.create(
          id = cursor.getString(0)!!,
          externalId = cursor.getLong(1),
          firstName = cursor.getString(2),
          customerNumber = cursor.getLong(3)!!,
          customerPriceId = cursor.getLong(4)!!,
          lastName = cursor.getString(5),
          phoneNumber = cursor.getString(6),
          email = cursor.getString(7),
          note = cursor.getString(8),
          shippingDiscountPercentage = cursor.getDouble(9)!!,
          shippingAddress = cursor.getString(10),
          addressId = cursor.getString(11)?.let { ContactAddressId(it) },
          customerStatusId = cursor.getLong(12)?.let { it.toInt().toShort() },
          status = cursor.getString(13),
          isRestricted = cursor.getString(14),
          countryCode = cursor.getString(15),
          offsetData = cursor.getString(16)
      )
}
}
