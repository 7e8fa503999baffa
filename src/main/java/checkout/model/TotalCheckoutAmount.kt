/*
 * Checkout total with its payment type. The derived flags and the formatted text are computed
 * once, at construction.
 */
package checkout.model

import app.currency.MonetaryFormatter
import app.flow.isNegative
import payment2.PaymentType

data class TotalCheckoutAmount(val amount: Double, val paymentType: PaymentType) {
    val isValid = amount.isNegative()
    /**
     * Zero counts as not positive.
     */
    val isPositive = amount > 0
    val formattedAmount = MonetaryFormatter.formatData(this.amount, null).monetaryValue
}
