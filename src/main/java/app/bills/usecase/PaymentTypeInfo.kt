/*
 * Pairs a payment method with a name that may be null.
 */
package app.bills.usecase

import payment2.PaymentType

data class PaymentTypeInfo(val type: PaymentType.PaymentMethod, val name: String?)
