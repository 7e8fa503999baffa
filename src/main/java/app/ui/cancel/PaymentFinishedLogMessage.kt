/*
 * Log event marking payment completion, with the total paid and change given read from the view
 * model when invoked.
 */
package app.ui.cancel

import logging.LogEvent

/**
 * Отмечаем момент завершения платежа в логе
 */
class PaymentFinishedLogMessage(private val viewModel: CashTransactionScreenViewModel) : () -> logging.LogEvent {
    override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent("KioskCashPayment: payment finished. Total amount paid: ${viewModel.totalPaid.value}, change given: ${viewModel.changeGiven.value}")
}
