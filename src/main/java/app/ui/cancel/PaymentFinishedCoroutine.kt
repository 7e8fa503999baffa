package app.ui.cancel

import payment.PaymentData

/**
 * Данные о платеже на выходе с этого экрана.
 */
suspend fun CashTransactionScreenViewModel.paymentFinished() {
    // close is skipped when cashController is null. pendingState carries any stored printer
    // failure.
    cashController?.close()
    val newData = PaymentData(changeHistory, changeRecords, paymentSummary, lastStatus, pendingState)
    selectedError.value = newData
}
