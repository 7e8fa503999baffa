/*
 * Reads one company customer row from a SQLDelight cursor by column index, 0 through 17, and
 * passes the values to Entity18Mapper to build a CompanyCustomerViewEntity. The column order must
 * match the query's select list. Only the id is required; every other column may be null.
 */
package app.billing2

import app.contact.ContactAddressId
import kotlin.jvm.internal.Lambda

class TableRowMapper(val dependencies: CompanyCustomerQueries) : Lambda<CompanyCustomerViewEntity>(1), (app.cash.sqldelight.db.SqlCursor) -> CompanyCustomerViewEntity {
  override fun invoke(cursor: app.cash.sqldelight.db.SqlCursor): CompanyCustomerViewEntity {
    // A null id throws NullPointerException here instead of producing an entity.
    val id = cursor.getString(0)!!
    val customerGroupId = cursor.getLong(1)
    // Non-null text is wrapped in ContactAddressId, and a null column stays null.
    val defaultContactAddressId = cursor.getString(2)?.let { ContactAddressId(it) }
    val identifier = cursor.getLong(3)
    val number = cursor.getLong(4)
    val branchNumber = cursor.getString(5)
    val name = cursor.getString(6)
    val phoneNumber = cursor.getString(7)
    val discount = cursor.getDouble(8)
    // The value is read as Long and narrowed to Short, so values outside -32768..32767 wrap. For
    // example, 40000 becomes -25536.
    val cityCode = cursor.getLong(9)?.toShort()
    val zipCode = cursor.getString(10)
    val companyIdentifier = cursor.getString(11)
    val vatIdentifier = cursor.getString(12)
    val email = cursor.getString(13)
    val personPriceId = cursor.getString(14)
    val personFirstName = cursor.getString(15)
    val personLastName = cursor.getString(16)
    val companyCustomerType = cursor.getString(17)
    return Entity18Mapper(id, customerGroupId, defaultContactAddressId,
        identifier, number, branchNumber, name, phoneNumber, discount, cityCode, zipCode,
        companyIdentifier, vatIdentifier, email, personPriceId, personFirstName, personLastName,
        companyCustomerType)
  }
}
