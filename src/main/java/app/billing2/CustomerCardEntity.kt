package app.billing2

/**
 * One stored customer card: its id, the person customer it belongs to and its card number, in
 * the order that the insert binds them.
 */
data class CustomerCardEntity(
    val id: Long,
    val customerId: Long,
    val cardNumber: String?,
)
