/*
 * Pairs a delivery number with an amount as one value.
 */
package qrpayment

data class DpdCashOnDelivery(
    val deliveryNumber: String,
    val amount: Double,
)
