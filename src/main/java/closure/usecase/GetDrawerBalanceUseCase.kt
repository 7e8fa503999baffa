/*
 * Gives the drawer value per payment method for the current closure, and getting that closure may
 * open a new one.
 */
package closure.usecase

import payment2.PaymentType.PaymentMethod

class GetDrawerBalanceUseCase(
    private val repository: SalesSummaryCalculator,
    private val closureIdUseCase: GetCurrentClosureIdUseCase
) {
    suspend operator fun invoke(): Map<PaymentMethod, Double> {
        val closureId = closureIdUseCase().value
        // A missing summary or an empty map falls back to cash at 0.0.
        return repository.buildSummary(closureId)?.paymentTypeAndDrawerValue?.takeIf { it.isNotEmpty() }
            ?: mapOf(PaymentMethod.CASH to 0.0)
    }
}
