/*
 * Data class whose id and payment_type_id are required while name and value_ may be null.
 */
package app.billing2

data class SubPaymentTypeEntity(
    val id: Long,
    val name: String?,
    val value_: Double?,
    val payment_type_id: Long,
)
