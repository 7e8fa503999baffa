/*
 * Supplies a fixed log event for a cash module error that carries no further detail.
 */
package app.ui.cancel

import logging.LogEvent.MessageEvent.ErrorMessageEvent

class UnknownErrorLambda : () -> logging.LogEvent {
    override fun invoke(): logging.LogEvent {
        return ErrorMessageEvent("KioskCashPayment: Unknown cash module error.")
    }

    companion object {
        /**
         * One shared instance; the class holds no state.
         */
        val INSTANCE: UnknownErrorLambda = UnknownErrorLambda()
    }

}
