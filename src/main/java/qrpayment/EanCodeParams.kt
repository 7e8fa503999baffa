/*
 * Pairs a reference string with an amount as one value.
 */
package qrpayment

data class EanCodeParams(
    val reference: String,
    val amount: Double,
)
