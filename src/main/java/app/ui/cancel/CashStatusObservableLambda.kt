/*
 * Builds a log event, when invoked, that puts the coin and banknote readiness from a supplied flag
 * snapshot beside the same two values read live from the view model's cash controller, so both can
 * be compared in one message.
 */
package app.ui.cancel

import android.util.Log
import cashier.core.StateFlags
import logging.LogEvent.MessageEvent.ErrorMessageEvent

class CashStatusObservableLambda(
    private val stateFlags: StateFlags?,
    private val viewModel: CashTransactionScreenViewModel
) : () -> logging.LogEvent {
    override fun invoke(): logging.LogEvent {
        // With no snapshot, both observed values are null and appear as "null" in the message.
        val isCoinModuleReady = stateFlags?.isCoinModuleReady
        val coinModule = viewModel.cashController!!
        Log.i("a", "Fetching CashPaymentStatus")
        val deviceCoinModuleReady = coinModule.stateFlags.isCoinModuleReady
        val isBanknoteModuleReady = stateFlags?.isBanknoteModuleReady
        val banknoteModule = viewModel.cashController!!
        Log.i("a", "Fetching CashPaymentStatus")
        val deviceBanknoteModuleReady = banknoteModule.stateFlags.isBanknoteModuleReady

        return ErrorMessageEvent("KioskCashPayment: cashPaymentStatusObservable - is coin module ready - observed: " + isCoinModuleReady + " [devicePayment - " + deviceCoinModuleReady + "], is banknote module ready: " + isBanknoteModuleReady + " [devicePayment - " + deviceBanknoteModuleReady + "]")
    }
}
