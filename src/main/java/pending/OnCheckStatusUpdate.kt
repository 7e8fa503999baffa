/*
 * Stores the newest load state, which the view model then maps to UI state.
 */
package pending

import app.status.LoadState
import app.status.PaymentError
import device2.DeviceInfo

internal fun PendingScreenViewModel.onCheckStatusUpdate(value: LoadState<DeviceInfo, PaymentError>) {
    statusFlow.value = value
}
