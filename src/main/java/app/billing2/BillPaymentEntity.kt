package app.billing2

/** One row of billPaymentEntity: one payment of a bill, in its payment type. */
data class BillPaymentEntity(
    val id: String,
    val billId: String,
    val paymentTypeId: Long,
    val pcValue: Double,
    val quantity: Int,
    val uuid: String,
)
