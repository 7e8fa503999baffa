/*
 * Holds one cash amount together with a Long timestamp as an immutable value.
 */
package payment

data class CashPayment(
    val value: Double,
    val timestamp: Long,
)
