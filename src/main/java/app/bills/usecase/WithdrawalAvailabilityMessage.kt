package app.bills.usecase

import logging.LogEvent
import payment2.PaymentType

class WithdrawalAvailabilityMessage(
    private val withdrawalType: PaymentType.PaymentMethod,
    private val outCashToMinusEnabled: Boolean,
    private val requestedAmount: Double,
    private val drawerBalance: Double
) : () -> LogEvent.MessageEvent {

    /**
     * Logs the flag with both amounts, e.g. requestedAmount 50.0 against drawer balance 20.0.
     */
    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Withdrawal[$withdrawalType] available: $outCashToMinusEnabled " +
                "[requestedAmount: $requestedAmount, " +
                "drawer balance: $drawerBalance]."
        )
}
