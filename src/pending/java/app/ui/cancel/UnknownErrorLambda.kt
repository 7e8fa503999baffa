package app.ui.cancel

import logging.ErrorMessageEvent

/**
 * Holds no state, so INSTANCE can be shared.
 */
class UnknownErrorLambda : () -> Any {
    override fun invoke(): Any {
        return ErrorMessageEvent("KioskCashPayment: Unknown cash module error.")
    }

    companion object {
        val INSTANCE: UnknownErrorLambda = UnknownErrorLambda()
    }

}
