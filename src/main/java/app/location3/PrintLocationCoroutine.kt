/*
 * Publishes the given load state to locationResultState with progress hidden, passing null where
 * sendLocation passes its Reading.
 */
package app.location3

import app.status.LoadState
import app.status.PaymentError
import location.sender.ui.ProgressUiState.ProgressState.ProgressStateHidden

internal suspend fun LocationSenderScreenViewModel.printLocation(
    buttonArg: LoadState<*, PaymentError>
) {
    locationResultState.value = toProgressUiState(
        buttonArg,
        ProgressStateHidden,
        null
    )
}
