/*
 * Turns one cursor row of the person customer view into a PersonCustomerViewEntity by reading 17
 * columns by position and passing them in order to ViewRowFactory.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.contact.ContactAddressId

class ViewCursorMapper(
	private val owner: PersonCustomerViewQueries,
) : Function1<SqlCursor, PersonCustomerViewEntity> {
	/**
	 * Columns 0, 3, 4 and 9 are asserted non-null with !!, so a null in any of them throws
	 * NullPointerException. An address id is wrapped in ContactAddressId only when present. The
	 * price id is narrowed with toShort, so values outside the Short range wrap; for example,
	 * 40000 becomes -25536.
	 */
	override fun invoke(cursor: SqlCursor): PersonCustomerViewEntity {
		val viewRowId = cursor.getString(0)!!
		val cardId = cursor.getLong(1)
		val cardNumber = cursor.getString(2)
		val customerId = cursor.getLong(3)!!
		val customerNumber = cursor.getLong(4)!!
		val firstName = cursor.getString(5)
		val lastName = cursor.getString(6)
		val phoneNumber = cursor.getString(7)
		val email = cursor.getString(8)
		val discountPercentage = cursor.getDouble(9)!!
		val externalId = cursor.getString(10)
		val addressIdValue = cursor.getString(11)
		val addressId = if (addressIdValue != null)
			ContactAddressId(addressIdValue) else
			null
		val priceIdValue = cursor.getLong(12)
		val priceId = priceIdValue?.toShort()
		val street = cursor.getString(13)
		val city = cursor.getString(14)
		val zip = cursor.getString(15)
		val region = cursor.getString(16)
		return ViewRowFactory.invoke(viewRowId, cardId, cardNumber, customerId, customerNumber,
			firstName, lastName, phoneNumber, email, discountPercentage,
			externalId, addressId, priceId, street, city, zip, region)
	}
}
