/*
 * Builds a CompanyCustomerViewEntity from eighteen positional values, the shape TableRowMapper
 * reads from a cursor row. Arguments must arrive in the declared order. Many neighbours share a
 * type, so two swapped String? values would still compile and quietly put data in the wrong
 * fields.
 */
package app.billing2

import app.contact.ContactAddressId
import kotlin.jvm.internal.Lambda

/**
 * The arity 18 given to Lambda matches the eighteen parameters of invoke.
 */
object Entity18Mapper : Lambda<CompanyCustomerViewEntity>(18),
    (String, Long?, ContactAddressId?, Long?, Long?, String?, String?, String?, Double?, Short?, String?, String?, String?, String?, String?, String?, String?, String?) -> CompanyCustomerViewEntity {
  /**
   * ContactAddressId stays wrapped, a null id stays null, and every other argument
   * passes through unchanged.
   */
  override fun invoke(
    id: String,
    customerGroupId: Long?,
    defaultContactAddressId: ContactAddressId?,
    identifier: Long?,
    number: Long?,
    branchNumber: String?,
    name: String?,
    phoneNumber: String?,
    discount: Double?,
    cityCode: Short?,
    zipCode: String?,
    companyIdentifier: String?,
    vatIdentifier: String?,
    email: String?,
    personPriceId: String?,
    personFirstName: String?,
    personLastName: String?,
    companyCustomerType: String?,
  ): CompanyCustomerViewEntity = CompanyCustomerViewEntity(id, customerGroupId, defaultContactAddressId,
      identifier, number, branchNumber, name, phoneNumber, discount, cityCode, zipCode,
      companyIdentifier, vatIdentifier, email, personPriceId, personFirstName, personLastName,
      companyCustomerType)
}
