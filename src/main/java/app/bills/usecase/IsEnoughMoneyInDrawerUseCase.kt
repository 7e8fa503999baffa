/*
 * Decides whether the drawer can cover a withdrawal in a given payment method. If the cached
 * setting is true, the check is skipped and the answer is true. Otherwise the drawer balance for
 * that method is compared with the absolute requested amount.
 */
package app.bills.usecase

import app.flow.isPositive
import app.settings4.SettingsStore
import closure.usecase.GetDrawerBalanceUseCase
import kotlinx.coroutines.flow.firstOrNull
import logging.LogEventHandler
import payment2.PaymentType
import kotlin.math.abs

class IsEnoughMoneyInDrawerUseCase(
    private val paymentAmounts: GetDrawerBalanceUseCase,
    private val drawerRepository: SettingsStore,
) {
    private val log by lazy { LogEventHandler("IsEnoughMoneyInDrawerUseCase") }

    suspend fun isEnoughMoneyInDrawer(withdrawalType: PaymentType.PaymentMethod, amount: Double): Boolean =
        if (drawerRepository.observeCache().firstOrNull() == true) {
            log(WithdrawalAvailableMessage(withdrawalType))
            true
        } else {
            val requestedAmount = abs(amount)
            val balances = paymentAmounts()
            // A method with no balance entry counts as 0.0, which always gives false.
            val drawerBalance = balances[withdrawalType] ?: 0.0
            // The balance must be positive, and an amount equal to it within 0.01 counts as
            // enough. For example, a balance of 10.00 covers a request of -10.005.
            val enough =
                drawerBalance.isPositive() && (
                    drawerBalance > requestedAmount ||
                        abs(drawerBalance - requestedAmount) < 0.01
                )
            log(
                WithdrawalAvailabilityMessage(
                    withdrawalType = withdrawalType,
                    isWithdrawalAvailable = enough,
                    requestedAmount = requestedAmount,
                    available = drawerBalance,
                ),
            )
            enough
        }
}
