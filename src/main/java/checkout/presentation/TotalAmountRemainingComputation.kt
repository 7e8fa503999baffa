package checkout.presentation

import app.rounding2.Category

internal class TotalAmountRemainingComputation(
    private val viewModel: BaseCheckoutViewModel,
) {
    // Zwraca zaokrągloną kwotę pozostałą: kwota całkowita minus wpłaty,
    // powiększona o podaną kwotę (albo 0, gdy jej brak).
    operator fun invoke(
        amountPaid: Double,
        discount: Double?,
        totalAmount: Double,
    ): Double {
        val useCase = viewModel.remainingAmountToPayUseCase
        // For example, total 100.0, paid 30.0 and discount 5.0 give 75.0 before rounding. A null
        // discount counts as 0.
        val remaining = totalAmount - amountPaid + (discount ?: 0.0)
        // No payment type is chosen yet, so the unspecified category rounds it.
        return useCase.rounder.round(remaining, Category.OTHER).rounded
    }
}
