package app.ui.cancel

import androidx.lifecycle.viewModelScope
import app.bills.ui.toMoneyBigDecimal as toMoneyDecimal
import app.bills.ui.toMoneyDouble
import cashier.core.CashEntry
import cashier.core.CoinController
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch
import logging.LogEvent
import payment.CashPayment

/** Обрабатывает оплату монетами. При успешной оплате монетами обновляет данные платежа
 * (список наличных платежей и общую сумму оплаты).
 */
class CoinPaymentHandler(
    private val viewModel: CashTransactionScreenViewModel,
    private val coinDevice: CoinController
) {
    /**
     * Each message is a supplier, so its text is built only when it is invoked, not when it is
     * sent.
     */
    class CoinErrorMessage(private val errorCode: Int) : () -> logging.LogEvent {
        override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent("KioskCashPayment: onCoinError : $errorCode")
    }
    class CoinPaidMessage(private val value: CashEntry) : () -> logging.LogEvent {
        override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent("KioskCashPayment: paid: ${value.value}")
    }
    object CoinRejectedMessage : () -> logging.LogEvent {
        override fun invoke() = LogEvent.MessageEvent.ErrorMessageEvent("KioskCashPayment: onGetPay - rejected coin/banknote")
    }

    /**
     * Error code 0 is not logged; every other code is.
     */
    fun onCoinError(errorCode: Int) {
        if (errorCode != 0) {
            viewModel.errorSink.send(CoinErrorMessage(errorCode))
        }
    }

    /** The coin machine's change is over; [uncovered] is what it could not pay out. */
    fun onChangeReturned(uncovered: BigDecimal) = viewModel.changeReturned(uncovered)

    fun onCoinPaid(value: CashEntry) {
        if (value.accepted) {
            viewModel.errorSink.send(CoinPaidMessage(value))

            // The sum is taken in BigDecimal and only then stored back in totalPaid as a Double.
            val decimalPaid = viewModel.totalPaid.value.toMoneyDecimal()
            val coinValue = value.value
            val coinDouble = coinValue.toMoneyDouble()
            viewModel.changeHistory.add(CashPayment(coinDouble, System.currentTimeMillis()))
            val totalPaidDecimal = decimalPaid.add(coinValue)
            val totalPaid = totalPaidDecimal.toMoneyDouble()
            viewModel.totalPaid.value = totalPaid
            val paid = viewModel.totalPaid.value.toMoneyDecimal()
            val due = viewModel.changeFlow.value.toMoneyDecimal()
            // Example: paid 10.00 and due 7.50 give 2.50, kept as remainingAmount. A negative
            // result means more coins are needed, so the acceptor stays open.
            val remainingAmountBig = (paid - due).setScale(2, RoundingMode.HALF_UP)
            // внесено не меньше суммы к оплате - закрываем прием монет и фиксируем сдачу
            if (remainingAmountBig >= BigDecimal.ZERO) {
                coinDevice.close()
                viewModel.remainingAmount.value = remainingAmountBig.toMoneyDouble()
                viewModel.changeGiven.value = 0.0
                // Only the coin that completes the payment checks its end (one change per payment).
                viewModel.viewModelScope.launch { viewModel.checkPaymentFinished() }
            }
        } else {
            viewModel.errorSink.send(CoinRejectedMessage)
        }
    }
}
