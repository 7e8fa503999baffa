/*
 * Holds a person customer's contact, card and address fields as a plain value.
 */
package customer

import app.contact.ContactAddressId

/**
 * Only id and customerId are non-null; every other field may be absent.
 */
data class PersonCustomer(
  val id: String,
  val customerId: Long,
  val customerNumber: Long?,
  val firstName: String?,
  val lastName: String?,
  val phoneNumber: String?,
  val email: String?,
  val discountPercentage: Double?,
  val externalId: String?,
  val addressId: ContactAddressId?,
  val cardNumber: String?,
  val street: String?,
  val city: String?,
  val zip: String?,
  val region: String?
)
