package app.ui.cancel

import logging.LogEvent

/**
 * Сообщение в лог о начале оплаты наличными с общей суммой оплаты.
 */
class CashPaymentStartedMessage(private val viewModel: CashTransactionScreenViewModel) : () -> logging.LogEvent {
    /**
     * changeFlow is read when invoked, so the logged sum is current at logging time.
     */
    override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent("KioskCashPayment: cash payment started - total sum ${viewModel.changeFlow.value}")
}
