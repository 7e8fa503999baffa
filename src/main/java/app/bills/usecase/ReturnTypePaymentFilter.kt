/*
 * Appends CARD and then CHEQUE to the caller's list in place when remote settings allow
 * card-and-cheque returns, so each allowed call adds another pair.
 */
package app.bills.usecase

import payment2.PaymentType

class ReturnTypePaymentFilter(
    private val useCase: GetPaymentsForBillUseCase,
    private val payments: ArrayList<PaymentType.PaymentMethod>,
) {

    fun addCardAndCheque() {
        if (useCase.remoteSettingsRepository.isCardAndChequeReturnAllowed()) {
            payments.add(PaymentType.PaymentMethod.CARD)
            payments.add(PaymentType.PaymentMethod.CHEQUE)
        }
    }
}
