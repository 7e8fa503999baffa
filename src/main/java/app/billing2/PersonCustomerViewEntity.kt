/*
 * A customer row from a view keyed by a string view_row_id; customer id, number and discount
 * percentage are always present, while card, contact, address and price fields may be null.
 */
package app.billing2

import app.contact.ContactAddressId

public data class PersonCustomerViewEntity(
  public val view_row_id: String,
  public val card_id: Long?,
  public val card_number: String?,
  public val customer_id: Long,
  public val customer_number: Long,
  public val first_name: String?,
  public val last_name: String?,
  public val phone_number: String?,
  public val email: String?,
  public val discount_percentage: Double,
  public val external_id: String?,
  public val address_id: ContactAddressId?,
  public val price_id: Short?,
  public val street: String?,
  public val city: String?,
  public val zip: String?,
  public val region: String?,
)
