/*
 * Supplies a warning event saying whether a withdrawal of the given method is available, showing
 * the requested amount next to the drawer balance.
 */
package app.bills.usecase

import logging.LogEvent
import payment2.PaymentType

class WithdrawalAvailabilityMessage(
    private val withdrawalType: PaymentType.PaymentMethod,
    private val isWithdrawalAvailable: Boolean,
    private val requestedAmount: Double,
    private val available: Double
) : () -> LogEvent.MessageEvent {

    /**
     * Both amounts print as Kotlin Double text, for example 50.0 for fifty.
     */
    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Withdrawal[$withdrawalType] available: $isWithdrawalAvailable " +
                "[requestedAmount: $requestedAmount, " +
                "drawer balance: $available]."
        )
}
