package cashier.core

import app.ui.cancel.CoinPaymentHandler

/** The kiosk cash payment names the banknote side's handler so (CashTransactionCoroutine). */
typealias BanknotePaymentAdapter = PaymentHandler

/** The kiosk cash payment names the coin machine's event listener so (CashTransactionCoroutine). */
typealias CoinPaymentAdapter = CashierEventHandler

/**
 * The banknote recycler's hold on a running payment (BanknoteController.paymentHandler): the cash
 * controller whose transaction the banknotes go to, the handler that adds them to the payment, and
 * whether the recycler's hopper runs and its reject pocket holds a note.
 */
class PaymentHandler(
    @JvmField val coinController: CoinController,
    @JvmField val coinPaymentHandler: CoinPaymentHandler,
) : PaymentListener {
    var hopperRunning = false
    var rejectPocket = false
}
