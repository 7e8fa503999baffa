/*
 * Picks one rounding category from the payment methods on a bill and has the Rounder round the
 * amount for that category.
 */
package app.bills.rounding

import app.rounding2.Category
import app.rounding2.Rounder
import app.rounding2.RoundingResult
import payment2.PaymentType.PaymentMethod

class PaymentMethodRounding(
    private val roundingProvider: Rounder,
) {
    fun computeForPaymentMethod(
        amount: Double,
        listMethods: List<PaymentMethod>,
    ): RoundingResult {
        return roundingProvider.round(
            amount,
            when {
                listMethods.contains(PaymentMethod.CARD) -> Category.CARD
                listMethods.contains(PaymentMethod.CASH) -> Category.CASH
                else -> Category.OTHER
            }
        )
    }
}
