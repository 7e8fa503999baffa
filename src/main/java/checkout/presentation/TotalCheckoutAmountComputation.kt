/*
 * Computes the rounded amount still to settle and pairs it with the chosen payment type, giving
 * null when either input is missing.
 */
package checkout.presentation

import app.rounding2.Category
import checkout.model.TotalCheckoutAmount
import payment2.PaymentType

internal class TotalCheckoutAmountComputation(
    private val viewModel: BaseCheckoutViewModel,
) {
    // Zwraca zaokrągloną kwotę rozliczenia albo null, gdy brak typu płatności
    // lub kategorii zaokrąglenia.
    operator fun invoke(
        checkoutState: PaymentType?,
        paymentSummary: Category?,
        amountPaid: Double,
        totalAmount: Double,
    ): TotalCheckoutAmount? =
        when {
            // The payment type is checked first; either null input alone yields null.
            checkoutState == null -> null
            paymentSummary == null -> null
            else -> {
                // For example, totalAmount 100.0 and amountPaid 30.0 send 70.0 to the rounder
                // under the given category.
                val rounded =
                    viewModel.roundingProvider
                        .round(totalAmount - amountPaid, paymentSummary)
                        .rounded
                TotalCheckoutAmount(amount = rounded, paymentType = checkoutState)
            }
        }
}
