/*
 * Value pair: cash total already paid and cash amount being added.
 */
package checkout.presentation

internal data class CashPaymentAmountToConfirm(
    val existingCashPaymentsTotal: Double,
    val cashPaymentToAdd: Double,
)
