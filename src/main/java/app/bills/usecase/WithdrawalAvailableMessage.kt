/*
 * Supplies a warning event saying a withdrawal of the given method is available because
 * outCashToMinusEnabled is on; the text includes no amounts.
 */
package app.bills.usecase

import logging.LogEvent
import payment2.PaymentType

class WithdrawalAvailableMessage(
    private val withdrawalType: PaymentType.PaymentMethod
) : () -> LogEvent.MessageEvent {

    override fun invoke(): LogEvent.MessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            message = "Withdrawal[$withdrawalType] available (outCashToMinusEnabled is turned on)."
        )
}
