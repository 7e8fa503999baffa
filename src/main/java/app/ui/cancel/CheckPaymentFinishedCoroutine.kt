package app.ui.cancel

import fiscal.CheckFrStatUseCase.FrStatResult
import payment.PrinterFailure

/**
 * Проверка завершения платежа. Если внесенных средств пока не достаточно - завершаем. Иначе
 * проверяем статус фискального регистратора ([repository]) и по результату выдаем сдачу,
 * завершаем платеж или сохраняем ошибку принтера.
 */
suspend fun CashTransactionScreenViewModel.checkPaymentFinished() {
    // The printer status is not queried until paid reaches the amount due.
    if (totalPaid.value < changeFlow.value) return
    // isLoading covers only the printer status request.
    isLoading.value = true
    val frStatus = repository()
    isLoading.value = false
    when (frStatus) {
        // A required Z-report counts as success. Overpayment starts change with cancel disabled.
        FrStatResult.SUCCESS,
        FrStatResult.Z_REPORT_REQUIRED -> {
            if (totalPaid.value > changeFlow.value) {
                startChange(cancelAllowed = false)
                return
            }
            if (totalPaid.value == changeFlow.value) {
                errorSink.send(PaymentFinishedLogMessage(this))
                launchFinishChange()
            }
        }
        // On these printer failures, the failure is kept in pendingState and change starts with
        // cancel allowed. Any other status changes nothing.
        FrStatResult.NATIVE_PROTOCOL_COMMUNICATION_ERROR -> { pendingState = PrinterFailure.NATIVE_PROTOCOL_COMMUNICATION_ERROR; startChange(cancelAllowed = true) }
        FrStatResult.OUT_OF_PAPER -> { pendingState = PrinterFailure.OUT_OF_PAPER; startChange(cancelAllowed = true) }
        FrStatResult.BLOCKED_BY_FAILED_DOCUMENT -> { pendingState = PrinterFailure.BLOCKED_BY_FAILED_DOCUMENT; startChange(cancelAllowed = true) }
        else -> return
    }
}
