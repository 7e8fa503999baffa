/*
 * Customer data of a bill keyed by a typed BillCustomerData.Id, where only tax_number may be null.
 */
package app.billing2

import app.bill.BillCustomerData

public data class BillCustomerEntity(
  public val id: BillCustomerData.Id,
  public val name: String,
  public val tax_number: String?,
  public val street: String,
  public val city: String,
  public val zip: String,
  public val house_number: String,
  public val street_type: String,
) {
  public class Adapter
}
