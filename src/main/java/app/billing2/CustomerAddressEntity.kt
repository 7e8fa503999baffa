/*
 * Holds one customer address. Every part except the id may be null.
 */
package app.billing2

import app.contact.ContactAddressId

internal data class CustomerAddressEntity(
  val id: ContactAddressId,
  val street: String?,
  val city: String?,
  val zip: String?,
  val region: String?,
  val countryCode: String?,
) {
  /**
   * Replaces the generated toString so the last field prints as country_code instead of
   * countryCode. Null parts print as null, for example street=null.
   */
  override fun toString(): String {
    return buildString {
      append("CustomerAddressEntity(")
      append("id=")
      append(id)
      append(", ")
      append("street=")
      append(street)
      append(", ")
      append("city=")
      append(city)
      append(", ")
      append("zip=")
      append(zip)
      append(", ")
      append("region=")
      append(region)
      append(", ")
      append("country_code=")
      append(countryCode)
      append(")")
    }
  }

  companion object
}
