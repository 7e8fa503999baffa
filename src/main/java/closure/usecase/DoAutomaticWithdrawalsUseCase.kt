/*
 * Turns the automatic drawer withdrawal options in the settings store into payment types and
 * withdraws them for the current closure. It reads the options first. If any are set, it fetches
 * the closure id, then the drawer balance, and passes both with the types to the withdrawal use
 * case. It maps that use case's result onto its own Result.
 */
package closure.usecase

import app.evvovio.WithdrawPaymentTypesUseCase
import app.evvovio.WithdrawPaymentTypesUseCase.WithdrawResult
import app.settings4.SettingsStore
import app.status.PaymentError.PaymentBlockingError
import config.Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption
import logging.LogEvent.MessageEvent.WarningMessageEvent
import logging.LogEventHandler
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod

class DoAutomaticWithdrawalsUseCase(
    private val sessionRepository: WithdrawPaymentTypesUseCase,
    private val balanceSource: GetCurrentClosureIdUseCase,
    private val cashBalanceSource: SettingsStore,
    private val withdrawalRunner: GetDrawerBalanceUseCase,
) {
    /**
     * The logger is created lazily, on the first withdrawal that logs.
     */
    private val logger: Lazy<LogEventHandler> = lazy { LogEventHandler("DoAutomaticWithdrawalsUseCase") }

    sealed interface Result {
        data object Success : Result

        /**
         * Carries the payment method that failed and the blocking error reported for it.
         */
        data class Error(val type: PaymentMethod, val error: PaymentBlockingError) : Result
    }

    /**
     * Executes automatic withdrawals of payment types configured in [SettingsStore] settings
     * @return [Result] of the withdrawal operation
     */
    suspend fun run(): Result {
        // Maps each option to a method: CASH to CASH, CARDS to CARD and VOUCHERS to CHEQUE. The
        // set drops duplicates.
        val paymentTypes =
            cashBalanceSource
                .getHiddenSet()
                .map { option ->
                    when (option) {
                        AutomaticDrawerWithdrawalOption.CASH ->
                            PaymentType(PaymentMethod.CASH)

                        AutomaticDrawerWithdrawalOption.CARDS ->
                            PaymentType(PaymentMethod.CARD)

                        AutomaticDrawerWithdrawalOption.VOUCHERS ->
                            PaymentType(PaymentMethod.CHEQUE)
                    }
                }.toSet()

        // With no options selected, it reports success and calls none of the other collaborators.
        if (paymentTypes.isEmpty()) {
            return Result.Success
        } else {
            logger.value { WarningMessageEvent("Automatic withdraw for types $paymentTypes") }
            // The closure id is fetched before the drawer balance, which is evaluated as an
            // argument of the withdrawal call.
            val closureId = balanceSource.invoke()
            return when (
                val result =
                    sessionRepository(paymentTypes, closureId, withdrawalRunner.invoke())
            ) {
                is WithdrawResult.Success -> Result.Success
                is WithdrawResult.Error -> Result.Error(result.type, result.error)
            }
        }
    }
}
