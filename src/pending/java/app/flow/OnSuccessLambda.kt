/*
 * Forwards only the data of a Success to the DeviceInfoFetchContinuation; Loading and Failure
 * values are dropped.
 */
package app.flow

import app.device3.DeviceInfoFetchContinuation
import app.status.LoadState
import app.status.PaymentError

class OnSuccessLambda(private val owner: DeviceInfoFetchContinuation) {
    suspend operator fun invoke(value: LoadState<Any?, PaymentError>) {
        if (value is LoadState.Success) {
            owner(value.data)
        }
    }
}
