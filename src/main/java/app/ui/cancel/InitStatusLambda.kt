/*
 * Builds, when invoked, a log event reporting whether the coin and banknote modules are ready,
 * both read from the view model's cash controller flags at call time.
 */
package app.ui.cancel

import android.util.Log
import logging.LogEvent.MessageEvent.ErrorMessageEvent

class InitStatusLambda(private val viewModel: CashTransactionScreenViewModel) : () -> logging.LogEvent {
    override fun invoke(): logging.LogEvent {
        val coinModule = viewModel.cashController!!
        Log.i("a", "Fetching CashPaymentStatus")
        val isCoinModuleReady = coinModule.stateFlags.isCoinModuleReady
        val coinModule1 = viewModel.cashController!!

        Log.i("a", "Fetching CashPaymentStatus")
        return ErrorMessageEvent("KioskCashPayment: init - is coin module ready: " + isCoinModuleReady + ", is banknote module ready: " + coinModule1.stateFlags.isBanknoteModuleReady)
    }
}
