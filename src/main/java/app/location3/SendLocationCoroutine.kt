/*
 * Publishes the load state to locationResultState with progress shown, handing the current Reading
 * to toProgressUiState, unlike printLocation, which passes null there.
 */
package app.location3

import address.Reading
import app.status.LoadState
import app.status.PaymentError
import location.sender.ui.ProgressUiState.ProgressState.ProgressStateShown

internal suspend fun LocationSenderScreenViewModel.sendLocation(
    buttonArg: LoadState<*, PaymentError>,
    screenUiState: Reading,
) {
    locationResultState.value = toProgressUiState(
        buttonArg,
        ProgressStateShown,
        screenUiState
    )
}
