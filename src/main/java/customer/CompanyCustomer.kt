/*
 * Holds a company customer's contact, address and tax fields as a plain value.
 */
package customer

import app.contact.ContactAddressId

/**
 * Only id is non-null; data-class equality compares every field.
 */
data class CompanyCustomer(
  val id: String,
  val addressId: ContactAddressId?,
  val branchNumber: Long?,
  val name: String?,
  val phoneNumber: String?,
  val email: String?,
  val discountPercentage: Double?,
  val street: String?,
  val city: String?,
  val zip: String?,
  val region: String?,
  val companyId: String?,
  val vat: String?,
  val vatNumber: String?,
  val countryCode: String?,
)
