/*
 * Holds a company customer row; only id is required, and the other columns are nullable.
 */
package app.billing2

data class CompanyCustomerEntity(
  val id: Long,
  val company_id: String?,
  val country_code: String?,
  val vat: String?,
  val vat_number: String?,
)
