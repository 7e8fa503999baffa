package checkout.presentation

import app.rounding2.Category
import app.rounding2.Rounder

/**
 * The amount still to pay on a bill: its total less what is paid, rounded for the payment category.
 */
class RemainingAmountUseCase(val rounder: Rounder) {

    operator fun invoke(totalAmount: Double, amountPaid: Double, category: Category): Double =
        rounder.round(totalAmount - amountPaid, category).rounded
}
