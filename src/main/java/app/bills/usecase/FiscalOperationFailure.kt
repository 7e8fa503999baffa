/*
 * Lists the ways a fiscal operation can be rejected; the payment-type case carries the type that
 * cannot be combined.
 */
package app.bills.usecase

sealed interface FiscalOperationFailure {
    data object InvalidFiscalOperationCombination : FiscalOperationFailure

    data class InvalidPaymentTypesCombination(
        val nonCombinablePaymentTypeInfo: PaymentTypeInfo,
    ) : FiscalOperationFailure
}
