/*
 * Handles a failed device-info fetch by ignoring the PaymentError and logging
 * DeviceInfoFailureError through the use case's sink.
 */
package sync.device

import app.status.PaymentError

class FetchFailureLogger(private val useCase: SynchronizeDeviceUseCase) : (PaymentError?) -> Unit {
    override fun invoke(paymentError: PaymentError?) {
        useCase.getLogSink().invoke(DeviceInfoFailureError)
    }
}
