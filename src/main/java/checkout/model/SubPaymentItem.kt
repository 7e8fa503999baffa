/*
 * Pairs a display name and an amount with the PaymentType that was used.
 */
package checkout.model

import payment2.PaymentType

data class SubPaymentItem(
    val name: String,
    val value: Double,
    val paymentType: PaymentType
)
