/*
 * Maps CASH and CARD to matching Category values, and all others to OTHER.
 */
package payment2

import app.rounding2.Category
import payment2.PaymentType.PaymentMethod

fun PaymentMethod.toRmPaymentType() = when (this) {
	PaymentMethod.CASH -> Category.CASH
	PaymentMethod.CARD -> Category.CARD
	else -> Category.OTHER
}
