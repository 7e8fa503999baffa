package app.billing2

import app.contact.ContactAddressId
import kotlin.jvm.internal.Lambda

/**
 * Maps one company customer row by column index 0 to 17, which must follow the query's select
 * order.
 */
class TableRowMapper(val dependencies: CompanyCustomerQueries) : Lambda<CompanyCustomerViewEntity>(1), (k3.c_2) -> CompanyCustomerViewEntity {
  override fun invoke(cursor: k3.c_2): CompanyCustomerViewEntity {
    // Only id is required here, and a null id throws.
    val id = cursor.a(0)!!
    val customerGroupId = cursor.c(1)
    val defaultContactAddressId = cursor.a(2)?.let { ContactAddressId(it) }
    val identifier = cursor.c(3)
    val number = cursor.c(4)
    val branchNumber = cursor.a(5)
    val name = cursor.a(6)
    val phoneNumber = cursor.a(7)
    val discount = cursor.d(8)
    // toShort keeps the low 16 bits, so 70000 becomes 4464.
    val cityCode = cursor.c(9)?.toShort()
    val zipCode = cursor.a(10)
    val companyIdentifier = cursor.a(11)
    val vatIdentifier = cursor.a(12)
    val email = cursor.a(13)
    val personPriceId = cursor.a(14)
    val personFirstName = cursor.a(15)
    val personLastName = cursor.a(16)
    val companyCustomerType = cursor.a(17)
    return Entity18Mapper(id, customerGroupId, defaultContactAddressId,
        identifier, number, branchNumber, name, phoneNumber, discount, cityCode, zipCode,
        companyIdentifier, vatIdentifier, email, personPriceId, personFirstName, personLastName,
        companyCustomerType)
  }
}
