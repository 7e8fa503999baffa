/*
 * Supplies a warning event for a rejected payment combination, quoting the payment type's type,
 * combinedPayments and nonTaxable fields plus the failure result.
 */
package app.bills.usecase

import logging.LogEvent
import payment2.PaymentType

class InvalidPaymentCombinationMessage(
    private val paymentType: PaymentType,
    private val paymentCombinationResult: FiscalOperationFailure
) : () -> LogEvent.MessageEvent {

    /**
     * The failure result is appended through its toString, after the text
     * paymentCombinationResult.
     */
    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Invalid operation combination - payment type: ${paymentType.type}, " +
                "combinedPayments: ${paymentType.combinedPayments}, " +
                "nonTaxable: ${paymentType.nonTaxable}, " +
                "paymentCombinationResult $paymentCombinationResult"
        )
}
