/*
 * Holds one company branch row; nullable fields mirror nullable columns, and the nested Adapter
 * declares no members.
 */
package app.billing2

import app.contact.ContactAddressId

data class CompanyBranchEntity(
    val id: Long,
    val address_id: ContactAddressId?,
    val company_customer_id: Long,
    val branch_number: Long,
    val name: String?,
    val phone_number: String?,
    val email: String?,
    val discount_percentage: Double,
    val price_id: Short?,
) {
    class Adapter
}
