/*
 * Holds one person customer row: a numeric id and customer number, optional name and contact
 * fields, a discount percentage, and nullable external, address and price references. Its toString
 * lists each column.
 */
package app.billing2

import app.contact.ContactAddressId

/**
 * discount_percentage is non-null, so a customer without a discount still carries a number such as
 * 0.0.
 */
data class PersonCustomerEntity(
    val id: Long,
    val customer_number: Long,
    val first_name: String?,
    val last_name: String?,
    val phone_number: String?,
    val email: String?,
    val discount_percentage: Double,
    val external_id: String?,
    val address_id: ContactAddressId?,
    val price_id: Short?,
) {
    override fun toString(): String {
        return "PersonCustomerEntity(" +
            "id=$id" +
            ", customer_number=$customer_number" +
            ", first_name=$first_name" +
            ", last_name=$last_name" +
            ", phone_number=$phone_number" +
            ", email=$email" +
            ", discount_percentage=$discount_percentage" +
            ", external_id=$external_id" +
            ", address_id=$address_id" +
            ", price_id=$price_id" +
            ")"
    }

    class PersonCustomerEntityAdapter
}
