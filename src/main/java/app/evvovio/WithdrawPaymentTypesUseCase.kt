/*
 * Withdraws the whole available balance of each payment type that has a positive one, one type
 * after another. For each type, the native protocol use case is run as a Withdraw and only its
 * first Problem or Failure state is awaited. A Failure stops the loop at once and is returned as
 * an Error; otherwise the type joins the success set.
 */
package app.evvovio

import app.bill.BillType
import app.closure3.Closure
import app.evvovio.FinancialOperationNativeProtocolUseCase.OperationState
import app.flow.isPositive
import app.status.PaymentError
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod

class WithdrawPaymentTypesUseCase(
    private val repository: FinancialOperationNativeProtocolUseCase
) {

    private val logger by lazy { LogEventHandler("WithdrawPaymentTypesUseCase") }

    sealed interface WithdrawResult {
        data class Success(val withdrawnTypes: Set<PaymentMethod>) : WithdrawResult
        data class Error(val type: PaymentMethod, val error: PaymentError.PaymentBlockingError) : WithdrawResult
    }

    suspend operator fun invoke(
        paymentTypes: Set<PaymentType>,
        businessDay: Closure.ClosureId,
        availableFundByPaymentMethod: Map<PaymentMethod, Double>
    ): WithdrawResult {
        val result = mutableSetOf<PaymentMethod>()
        // Types missing from the balance map count as 0.0 and are skipped with a warning, like any
        // balance isPositive rejects.
        paymentTypes.filter { paymentType ->
            val amount = availableFundByPaymentMethod[paymentType.type] ?: 0.0
            val isPositive = amount.isPositive()
            if (!isPositive) {
                logger {
                    LogEvent.MessageEvent.WarningMessageEvent("Skipping withdraw for type " +
                            "${paymentType.type} - there is no positive balance (balance = $amount)")
                }
            }
            isPositive
        }.forEach { paymentType ->
            logger {
                LogEvent.MessageEvent.WarningMessageEvent("Withdraw ${paymentType.type} started")
            }
            // The operation flow must emit a Problem or Failure: first() throws
            // NoSuchElementException if it completes without one.
            val remaining = availableFundByPaymentMethod[paymentType.type] ?: 0.0
            // Waits for the first state that ends the operation
            val operation = FlowTransformer<OperationState, OperationState>(
                repository.invoke(
                    remaining,
                    paymentType,
                    BillType.Withdraw,
                    businessDay.value,
                    null,
                    null
                ),
                Mode.Filter
            ).first()
            logger {
                LogEvent.MessageEvent.WarningMessageEvent("Withdraw ${paymentType.type} finished with result $operation")
            }
            if (operation is OperationState.Failure) {
                // Types withdrawn before the failing one are not reported in the Error.
                return WithdrawResult.Error(paymentType.type, operation.type)
            }
            // A Problem state is not a Failure, so it still counts as withdrawn.
            result.add(paymentType.type)
        }
        return WithdrawResult.Success(withdrawnTypes = result)
    }
}
