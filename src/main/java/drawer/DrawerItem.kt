/*
 * Holds one drawer entry: an id, a payment method and its amount.
 */
package drawer

import payment2.PaymentType

data class DrawerItem(
    val id: Long,
    val paymentType: PaymentType.PaymentMethod,
    val value: Double
)
