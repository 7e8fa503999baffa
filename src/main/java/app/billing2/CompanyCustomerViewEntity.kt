/*
 * Holds one row of a customer view as plain fields, all nullable except view_row_id.
 */
package app.billing2

import app.contact.ContactAddressId

/**
 * The fields are positional constructor parameters, so any code that builds this positionally must
 * supply values in this exact order.
 */
data class CompanyCustomerViewEntity(
    val view_row_id: String,
    val branch_id: Long?,
    val address_id: ContactAddressId?,
    val company_customer_id: Long?,
    val branch_number: Long?,
    val name: String?,
    val phone_number: String?,
    val email: String?,
    val discount_percentage: Double?,
    val price_id: Short?,
    val street: String?,
    val city: String?,
    val zip: String?,
    val region: String?,
    val company_id: String?,
    val vat: String?,
    val vat_number: String?,
    val country_code: String?,
)
