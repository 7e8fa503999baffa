package terminal

import app.bills.usecase.PaymentApplicationActivatedFactory
import app.bills.usecase.PaymentApplicationDeactivatedErrorSupplier
import app.bills.usecase.PaymentStatusFailureMessage
import app.flow.successOrNull
import app.nativeprotocol.client.NativeProtocolClientImpl
import logging.LogEventHandler

/**
 * The fiscal module's payment application (its card terminal). The checkout sends a card payment
 * through the fiscal module only when the application is activated; otherwise the cashier confirms
 * the payment made on an external terminal. The state comes from the module's register info (FRINFO).
 */
class PaymentTerminal(private val client: NativeProtocolClientImpl) {

    /** The log handler, created on first use. */
    val statusListener: Lazy<LogEventHandler> = lazy(PaymentApplicationDeactivatedErrorSupplier)

    /** Whether the payment application is activated; false when the module does not answer. */
    suspend fun confirm(): Boolean {
        val info = client.requestFrInfo().successOrNull()
        if (info == null) {
            statusListener.value(PaymentStatusFailureMessage)
            return false
        }
        statusListener.value(PaymentApplicationActivatedFactory(info))
        return info.isPaActivated
    }
}
